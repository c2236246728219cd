package sd.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;

import java.util.LinkedList;
import java.util.Random;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import org.junit.Test;

import sd.layout.SphericalLayout;
import sd.layout.SpringElectricalForce;

/**
 * Repulsive forces and energies of random points of the sphere: exact against Barnes-Hut.
 */
public class ForceComputationFastTest {

	@Test
	public void barnesHutApproximatesExactForces() {
		// random points on a cap around the north pole: no point is close to the antipode of
		// another, where the direction of the repulsion turns over
		Random random = new Random(1);
		AdjacencyListGraph g = new AdjacencyListGraph();
		LinkedList<Point_3> l = new LinkedList<Point_3>();
		for (int i = 0; i < 500; i++) {
			Node u = new Node(i);
			u.setPoint(SphericalLayout.projectOnSphere(new Point_3(random.nextGaussian(), random.nextGaussian(), 2 + random.nextDouble())));
			g.addNode(u);
			l.add(u.getPoint());
		}
		// the octree as the layouts build it
		Octree_old oc = new Octree_old(l, 2, 2, 2, new Point_3(0.0, 0.0, 0.0), 0, 2.0);
		SpringElectricalForce force = new SpringElectricalForce(0.1, 0.);
		ForceComputationFast exact = new ExactForceComputationFast(force);
		ForceComputationFast barnesHut = new BarnesHutForceComputationFast(force);

		double error = 0, norm = 0;
		int countExact = 0, countApprox = 0;
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			force.countRepulsive = 0;
			double[] f = exact.computeRepulsiveForce(g, u, null, 0, 1e-12);
			countExact += force.countRepulsive;
			// a threshold above the diameter of the sphere opens every cell: the exact forces
			double[] all = barnesHut.computeRepulsiveForce(g, u, oc, 3.0, 1e-12);
			force.countRepulsive = 0;
			double[] approx = barnesHut.computeRepulsiveForce(g, u, oc, 0.8, 1e-12);
			countApprox += force.countRepulsive;
			double fNorm = Math.sqrt(f[0] * f[0] + f[1] * f[1] + f[2] * f[2]);
			for (int i = 0; i < 3; i++) {
				assertEquals(f[i], all[i], 1e-9 * fNorm);
				error += (approx[i] - f[i]) * (approx[i] - f[i]);
				norm += f[i] * f[i];
			}
			// the forces lie in the tangent plane at u
			assertEquals(0, f[0] * p.x + f[1] * p.y + f[2] * p.z, 1e-9 * fNorm);
			assertEquals(0, approx[0] * p.x + approx[1] * p.y + approx[2] * p.z, 1e-9 * fNorm);
		}
		assertEquals(500 * 499, countExact);
		assertTrue("forces computed: " + countApprox, countApprox < 0.8 * countExact);
		assertTrue("relative error: " + Math.sqrt(error / norm), Math.sqrt(error / norm) < 0.01);
	}

	@Test
	public void octreeEnergiesApproximateExactEnergy() {
		// points on a cap, as above
		Random random = new Random(1);
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (int i = 0; i < 500; i++) {
			g.addNode(new Node(i));
			g.getNode(i).setPoint(SphericalLayout.projectOnSphere(new Point_3(random.nextGaussian(), random.nextGaussian(), 2 + random.nextDouble())));
		}
		SphericalFR91Approx approx = new SphericalFR91Approx(g, null, 0.8, 0, 1e-12);
		AdaptedSphericalFR91 adapted = new AdaptedSphericalFR91(g, null, false, 0.8, 0, 1e-12);
		SphericalFR91Fast fast = new SphericalFR91Fast(g, null, false, 0.8, 0, 1e-12);
		// with exact forces there is no octree threshold: the energy stays exact
		AdaptedSphericalFR91 exactAdapted = new AdaptedSphericalFR91(g, null, true, 0.8, 0, 1e-12);
		SphericalFR91Fast exactFast = new SphericalFR91Fast(g, null, true, 0.8, 0, 1e-12);
		double exact = approx.computeRepulsiveEnergy();
		// the layouts use the octree once booleanContinu is false
		approx.booleanContinu = adapted.booleanContinu = fast.booleanContinu = false;
		exactAdapted.booleanContinu = exactFast.booleanContinu = false;
		assertEquals(exact, approx.computeRepulsiveEnergy(), 0.01 * Math.abs(exact));
		assertEquals(exact, adapted.computeRepulsiveEnergy(), 0.01 * Math.abs(exact));
		assertEquals(exact, fast.computeRepulsiveEnergy(), 0.01 * Math.abs(exact));
		assertEquals(exact, exactAdapted.computeRepulsiveEnergy(), 1e-9 * Math.abs(exact));
		assertEquals(exact, exactFast.computeRepulsiveEnergy(), 1e-9 * Math.abs(exact));
	}

	@Test
	public void logarithmicSpringEnergyIsPrimitiveOfForce() {
		SpringElectricalForce2 force = new SpringElectricalForce2(2, 0.5, 1, 0, 1, 0);
		double d = 0.7, h = 1e-6;
		assertEquals(force.attractiveForce(d), (force.attractiveEnergy(d + h) - force.attractiveEnergy(d - h)) / (2 * h), 1e-6);
	}

}
