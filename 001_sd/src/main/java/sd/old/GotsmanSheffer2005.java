/*
 * Lays out a graph on the unit sphere in two stages, one call of computeOneIteration at a time.
 * The first stage moves every vertex toward the mean of its neighbors and projects it back onto
 * the sphere. It repeats at least twice and then as long as the residual from Res keeps falling.
 * The second stage takes a per-vertex Newton-style step in spherical angles, halving the step
 * until computeTotalEnergy does not rise; once entered it is never left, because it does not
 * update Rk, Rk_1 or I. Each call logs time, energy and aesthetics, and after the tenth call an
 * energy drop below stageEnergy stops all further work.
 */
package sd.old;

import Jama.Matrix;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SphericalLayout;
import sd.util.SphericalGeometry;
import sd.util.Stat;

/**
 * Implements the spherical layout algorithm of [Gotsman and Sheffer, 2005]
 */
public class GotsmanSheffer2005 extends SphericalLayout {
    
    // current iteration
    public int iterationCount = 0;
    // current residual value
    public double Rk;
    // residual at the precedent iteration
    public double Rk_1;
    // number of iterations performed in the first (smoothing) stage
    public int I;
    // lambda as described in the paper
    public double lambda1;
    // weight of the vertex, initialized as the inverse of the vertex degree 
    public double[] weight;
    
    /**
     * Refers to the same graph object as g, so sizes read from f equal those of g.
     */
    public AdjacencyListGraph f;
    
    
    /**
     * Constructs the default GotsmanSheffer2005 object
     * 
     * @param g - the graph to be embedded
     * @param mesh - the initial layout
     * @param lambda1 - the smoothing factor of the first stage
     * @param stageEnergy - the minimal energy decrease to keep iterating
     */
	public GotsmanSheffer2005(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, double lambda1, double stageEnergy) {
		
        System.out.print("Initializing GotsmanSheffer method:...");
        // A missing graph ends the whole program with status 0 instead of throwing.
        if (g == null) {System.out.println("Input graph not defined"); System.exit(0);}
		this.g = g;
        int N = g.sizeVertices();
        this.mesh = mesh;
        System.out.println("done (" + N + " nodes)");
        System.out.println(this.toString());
        
        weight = new double[this.g.sizeVertices()];
        // Each weight is 1/degree, so weight[i] times a neighbor sum is the mean neighbor
        // position. A vertex with no neighbors gets Infinity, and its smoothed position becomes
        // NaN.
        for(Node u:this.g.vertices) weight[u.index] = 1.0/u.degree();

		this.lambda1 = lambda1;
		// Starting with I = 0 and both residuals at 0 forces the smoothing stage for the first two
		// iterations, whatever Rk becomes.
		I = 0;
		Rk = 0;
		Rk_1 = 0;
		f = g;
		
        this.statistics = new Stat("GotsmanSheffer2005",false);     
        this.stageEnergy = stageEnergy;
        this.booleanContinu = true;
        this.Ek_1 = 0;
		
	}
	
	
    /**
     * Computes one iteration of the algorithm of [Gotsman and Sheffer, 2005]
     */
    @Override
    public void computeOneIteration() {

        // Iterations always run until iterationCount reaches 10. After that they run only while
        // booleanContinu holds, and it is only cleared at iteration 10 or later, so calls after
        // that return without work.
        if (booleanContinu || iterationCount < 10) {
            System.out.print("Performing iteration: " + iterationCount);
            long startTime = System.nanoTime();
            
            // Smoothing continues while the last pass lowered the residual (Rk < Rk_1) or fewer
            // than two passes have been done.
            if (Rk < Rk_1 || I < 2) {// minimize 1/n*||Rs||
                
                // temporary smoothed position
                Point_3 s = new Point_3(0.0, 0.0, 0.0);
                
                // New positions are gathered in gk and written only after the loop, so each vertex
                // is smoothed from the previous positions, not from neighbors already moved in
                // this pass.
                Point_3[] gk = new Point_3[g.sizeVertices()];
                for (int i = 0; i < g.sizeVertices(); i++) {
                    Point_3 t = new Point_3(0.0, 0.0, 0.0);
                    
                     // sum the positions of the neighbors of node i
                    for(Node u:g.getNode(i).neighbors) {
                        t.x = (t.x + u.getPoint().x);
                        t.y = (t.y + u.getPoint().y);
                        t.z = (t.z + u.getPoint().z);
                    }
                    
                    // With lambda1 = 0.5, a vertex at (0,0,1) whose neighbor mean is (1,0,0) gets
                    // s = (0.5, 0, 0.5); alpha is about 0.707, giving (0.707, 0, 0.707).
                    s.x = (1 - lambda1) * g.getNode(i).getPoint().x + lambda1
                            * weight[i] * t.x;
                    
                    s.y = (1 - lambda1) * g.getNode(i).getPoint().y + lambda1
                            * weight[i] * t.y;
                    
                    s.z = (1 - lambda1) * g.getNode(i).getPoint().z + lambda1
                            * weight[i] * t.z;
                    // project s from R^3 to the surface of the unit sphere
                    double alpha = Math.sqrt((s.x * s.x) + (s.y * s.y) + (s.z * s.z));
                    // If s lands on the origin, alpha is 0 and the point becomes NaN.
                    gk[i] = new Point_3(s.x / alpha, s.y / alpha, s.z / alpha);
                }
                
                for(Node u:g.vertices) {
                    u.setPoint(gk[u.index]);
                }
    
                // Rk changes only here, so once a pass fails to lower the residual, every later
                // call takes the second branch.
                Rk_1 = Rk;
                Rk = Res();
                System.out.println("Rk_1: "+Rk_1+"| Rk: "+Rk+"| I: "+I);
                I = I + 1;
                
            } else {// minimize total energy (edge lengths)
                
                double lambda = 1;
                double lambdamin = 1;
                // Energy before the step; the search below accepts the first trial whose energy
                // does not exceed it.
                double R = computeTotalEnergy();
                double Rmin = R;
                System.out.println("R0: " + R);
                double[] theta = new double[g.sizeVertices()];
                double[] phi = new double[g.sizeVertices()];
                double[] cs = new double[2];

                double[] thetakk = new double[f.sizeVertices()];
                double[] phikk = new double[f.sizeVertices()];

                double[] resVtheta = new double[f.sizeVertices()];
                double[] resVphi = new double[f.sizeVertices()];

                double R1 = 0, R2 = 0;
                double dR1theta = 0, dR1phi = 0, dR2theta = 0, dR2phi = 0;

                // We need two derivatives in every direction
                double R1dR1theta;

                // compute spherical coordinates 
                for(Node u:g.vertices) {
                    Point_3 p = u.getPoint();
                    // cs[0] is used as theta and cs[1] as phi. Positions are rebuilt later as (cos
                    // θ sin φ, sin θ sin φ, cos φ), so phi is measured from the z axis.
                    cs = SphericalGeometry.coord(p);
                    phi[u.index] = cs[1];
                    theta[u.index] = cs[0];
                }
                 // compute rhs
                for (int i = 0; i < g.sizeVertices(); i++) {
                    // R1 and R2 sum the squared R1i and R2i over all vertices; the same two totals
                    // form the right-hand side of every vertex's solve below.
                    R1 += R1i(i, theta, phi) * R1i(i, theta, phi);
                    R2 += R2i(i, theta, phi) * R2i(i, theta, phi);
                }
 
                // For vertex i the 2x2 matrix holds the derivatives of R1 and R2 with respect to
                // θi and φi. By the chain rule each is 2·Σ R·dR over the residuals that depend on
                // i, its own and its neighbors', and the dR...j helpers take the neighbor j first
                // and i second.
                for (int i = 0; i < g.sizeVertices(); i++) {
                    R1dR1theta = 0;
                    for(Node u:g.getNode(i).neighbors) {
                        int j = u.index;
                        R1dR1theta += R1i(j, theta, phi) * dR1thetaj(j, i, theta, phi);
                    }
                    dR1theta = 2 * R1dR1theta + 2 * R1i(i, theta, phi) * dR1thetai(i, theta, phi);

                    double R1dR1phi = 0;
                    for(Node u:g.getNode(i).neighbors) {
                        int j = u.index;
                        R1dR1phi += R1i(j, theta, phi) * dR1phij(j, i, theta, phi);
                    }
                    // R1i does not depend on φi, so dR1phi has no term for vertex i itself.
                    dR1phi = 2 * R1dR1phi;

                    double R2dR2theta = 0;
                    for(Node u:g.getNode(i).neighbors) {
                        int j = u.index;
                        R2dR2theta += R2i(j, theta, phi) * dR2thetaj(j, i, theta, phi);
                    }
                    dR2theta = 2 * R2dR2theta + 2 * R2i(i, theta, phi) * dR2thetai(i, theta, phi);

                    double R2dR2phi = 0;
                    for(Node u:g.getNode(i).neighbors) {
                        int j = u.index;
                        R2dR2phi += R2i(j, theta, phi) * dR2phij(j, i, theta, phi);
                    }
                    dR2phi = 2 * R2dR2phi + 2 * R2i(i, theta, phi) * dR2phii(i, theta, phi);

                    double tab12[][] = {{dR1theta, dR1phi}, {dR2theta, dR2phi}};
                    Matrix J = new Matrix(tab12);

                    // Solving J·v = (R1, R2) gives a Newton-style step that would bring both sums
                    // to zero if they were linear in vertex i's two angles alone.
                    Matrix J_1 = J.inverse();

                    double vec[][] = {{R1}, {R2}};
                    Matrix v = J_1.times(new Matrix(vec));

                    // Steps for all vertices are stored before any vertex moves, so each solve
                    // sees the same angles and totals.
                    resVtheta[i] = v.get(0, 0);
                    resVphi[i] = v.get(1, 0);
                }
               
               // The step loop always runs once because J starts at 0. It stops at the first trial
               // whose energy is not above Rmin, or once the step has been halved down to 0.
               double Etot = 0;
               // This J counts trials; it is unrelated to the Jacobian matrix above.
               int J = 0;
               
                // halve the step until the energy does not exceed the initial one
                while ((Etot > Rmin && lambda > 0) || (J == 0)) {
                    
                    for (int i = 0; i < g.sizeVertices(); i++) {
                        thetakk[i] = theta[i] - lambda * resVtheta[i];
                        phikk[i] = phi[i] - lambda * resVphi[i];
                    }
                    
					// Trial positions go into the graph because computeTotalEnergy reads node
					// positions; a rejected trial is overwritten on the next pass.
					for (int i = 0; i < g.sizeVertices(); i++) {
						g.getNode(i).p = new Point_3(
								(Math.cos(thetakk[i]) * Math.sin(phikk[i])),
								(Math.sin(thetakk[i]) * Math.sin(phikk[i])),
								Math.cos(phikk[i]));
					}
                        
                    Etot = computeTotalEnergy();
                    J = J + 1;
                    // the accepted step is kept for the final positions below
                    if (Etot > Rmin)
						lambda = lambda / 2.0;
                }
                
                // If the loop ended on an accepted trial, this rewrites the same positions. If
                // lambda was halved down to 0, the positions are rebuilt from the starting angles
                // and the step is dropped.
                for (int i = 0; i < g.sizeVertices(); i++) {
                    thetakk[i] = theta[i] - lambda * resVtheta[i];

					phikk[i] = phi[i] - lambda * resVphi[i];
				}
				
				for (int i = 0; i < g.sizeVertices(); i++) {
					g.getNode(i).p = new Point_3(
							(Math.cos(thetakk[i]) * Math.sin(phikk[i])),
							(Math.sin(thetakk[i]) * Math.sin(phikk[i])),
							Math.cos(phikk[i]));
				}
                
            }
    
            long endTime = System.nanoTime();
            double duration = (endTime - startTime) / 1000000000.0;
    
            // The time log below is cumulative: entry k adds this duration to entry k−1, which
            // relies on one entry per earlier iteration.
            System.out
                .println("iteration " + this.iterationCount + " done (" + duration + " seconds)");
    
            // log returned time
            if (iterationCount == 0) 
                statistics.time.add(duration);
            else
                statistics.time.add(duration + statistics.time.get(iterationCount - 1));
                    
            // log returned energy value
            double E = computeTotalEnergy();
            statistics.energy.add(E);
    
            // log angle and length values
            statistics.edgeLength.add(computeEdgeLengthAesthetic());
            statistics.angleMean.add(computeAngleAesthetic());
            statistics.ratioArea.add(ratioArea());
            
            // With stageEnergy 0.01, a drop from 5.000 to 4.995 (0.005) at iteration 10 or later
            // clears booleanContinu, and Ek_1 is left unchanged.
            if (iterationCount == 0) {
                Ek_1 = E;
            } else if (iterationCount >= 10
                    && ((Ek_1 - E) < stageEnergy)) {
                booleanContinu = false;
            } else {
                Ek_1 = E;
            }
            
            // Increment iteration counter
            iterationCount++;
        }
    }
	
    
    /**
     * Does no work; use computeLayout(int).
     */
    @Override
    public void computeLayout(double tolerance) {}
	
    /**
     * Once computeOneIteration has stopped, the remaining calls in this loop do no work.
     */
    @Override
    public void computeLayout(int iterations) {
        for (int i = 0; i < iterations; i++) {
            computeOneIteration();
        }
    }
    
    @Override
    public String toString() {
        String result = "GotsmanSheffer2005 algorihm:\n";
    	// currentEnergy is not assigned in this class.
    	result += "\t energy= " + currentEnergy + "\n";
    	return result;
    }
    
    /**
     * An edge stored in both endpoints' lists is seen twice, hence the halving: (1,0,0)–(0,1,0)
     * contributes 2 from each side, 4 in all, halved to 2.
     */
    @Override
    public double computeTotalEnergy() {
        double energy = 0;
        for (int i = 0; i < g.sizeVertices(); i++) {
            Node u = g.vertices.get(i);
            Point_3 p = u.getPoint();
            for(Node v:u.neighbors){
                if (v != null) {
                    Point_3 q = v.getPoint();
                    double dist = Math.sqrt(((p.x - q.x) * (p.x - q.x)) 
                    + ((p.y - q.y) * (p.y - q.y)) 
                    + ((p.z - q.z) * (p.z - q.z)));
                    energy = energy + dist * dist;
                } 
            }
        }
        
        energy = energy / 2;
        return energy;
    }
    
    /**
     * For each vertex, measures its offset from the mean of its neighbors and returns the root of
     * the summed squared offsets divided by n; two vertices each 1 from their mean give √2/2 ≈
     * 0.707.
     */
    public double Res() {
        double n = g.sizeVertices();
        double s = 0;             

        for (int i = 0; i < g.sizeVertices(); i++) {
            Point_3 p = new Point_3(0.0, 0.0, 0.0);
            Point_3 q = new Point_3(0.0, 0.0, 0.0);

            for (Node u : g.getNode(i).neighbors) {
                p.x = (p.x + u.p.x);
                p.y = (p.y + u.p.y);
                p.z = (p.z + u.p.z);
            }

            q.x = g.getNode(i).getPoint().x - weight[i] * p.x;
            q.y = g.getNode(i).getPoint().y - weight[i] * p.y;
            q.z = g.getNode(i).getPoint().z - weight[i] * p.z;

            s = s + (q.x * q.x + q.y * q.y + q.z * q.z);
        }

        return ((1 / n) * Math.sqrt(s));
    }
   
   /**
    * Taking neighbors as (cos θ sin φ, sin θ sin φ, cos φ), this is the neighbor mean dotted with
    * (−sin θi, cos θi, 0). Neighbors' angles come from their current points rather than the
    * arrays, which agree during the derivative loop because positions move only afterwards.
    */
   public double R1i(int i, double[] theta, double[] phi) {
       double R1i1 = 0;
       double[] cs = new double[2];
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           double tt = cs[0];
           R1i1 += weight[i]*Math.sin(tt)*Math.sin(pp);
       }
       
       double R1i2 = 0;
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           double tt = cs[0];
           R1i2 += weight[i]*Math.cos(tt)*Math.sin(pp);
       }
       
       return Math.cos(theta[i])*R1i1 - Math.sin(theta[i])*R1i2;
   }
   
   
   /**
    * Equals cos φi times the weighted sum of sin φj cos θj, minus cos θi sin φi times the weighted
    * sum of cos φj; neighbors' angles again come from their current points.
    */
   public double R2i(int i, double[] theta, double[] phi) {
       double R2i1 = 0;
       double[] cs = new double[2];
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           double tt = cs[0];
           R2i1 += weight[i]*Math.sin(pp)*Math.cos(tt);
       }
       
       double R2i2 = 0;
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           R2i2 += weight[i]*Math.cos(pp);
       }
       
       return Math.cos(phi[i])*R2i1 - Math.cos(theta[i])*Math.sin(phi[i])*R2i2;
   }
   
   /**
    * Derivative of R1i with respect to θi, built from the same two neighbor sums as R1i.
    */
   public double dR1thetai(int i, double[] theta, double[] phi) {
       double dR1i1 = 0;
       double[] cs = new double[2];
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           double tt = cs[0];
           dR1i1 += weight[i]*Math.sin(tt)*Math.sin(pp);
       }
       
       double dR1i2 = 0;
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           double tt = cs[0];
           dR1i2 += weight[i]*Math.cos(tt)*Math.sin(pp);
       }
       
       return (-Math.sin(theta[i]))*dR1i1 - Math.cos(theta[i])*dR1i2;
       
   }
   
   /**
    * Only the second term of R2i depends on θi, so a single neighbor sum is enough.
    */
   public double dR2thetai(int i, double[] theta, double[] phi) {
       double dR2i1 = 0;
       double[] cs = new double[2];
       for(Node u:g.getNode(i).neighbors) {
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           dR2i1 += weight[i]*Math.cos(pp);
       }
       
       return Math.sin(theta[i])*Math.sin(phi[i])*dR2i1;
   }
   
   /**
    * Derivative of R2i with respect to φi, using both neighbor sums of R2i.
    */
   public double dR2phii(int i, double[] theta, double[] phi) {
       double dR2i1 = 0;
       double[] cs = new double[2];
       for(Node u:g.getNode(i).neighbors){
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           double tt = cs[0];
           dR2i1 += weight[i]*Math.cos(tt)*Math.sin(pp);
       }
       
       double dR2i2 = 0;
       for(Node u:g.getNode(i).neighbors){
           Point_3 p = u.getPoint();
           cs = SphericalGeometry.coord(p);
           double pp = cs[1];
           dR2i2 += weight[i]*Math.cos(pp);
       }
       
       return - Math.sin(phi[i])*dR2i1 - Math.cos(theta[i])*Math.cos(phi[i])*dR2i2;
   }
   
   /**
    * Derivative of the residual R1i with respect to the θ of its neighbor j. The first index owns
    * the residual and its weight; the second is the vertex being moved.
    */
   public double dR1thetaj(int i, int j, double[] theta, double[] phi) {
       return weight[i]*Math.cos(theta[i])*Math.cos(theta[j])*Math.sin(phi[j]) + weight[i]*Math.sin(theta[i])*Math.sin(theta[j])*Math.sin(phi[j]);
   }
   
   /**
    * Same pairing as dR1thetaj, differentiating R1i with respect to the neighbor's φ.
    */
   public double dR1phij(int i, int j, double[] theta, double[] phi) {
       return weight[i]*Math.cos(theta[i])*Math.sin(theta[j])*Math.cos(phi[j]) - weight[i]*Math.sin(theta[i])*Math.cos(theta[j])*Math.cos(phi[j]);
   }
   
   /**
    * Only the first term of R2i involves a neighbor's θ, giving this single product.
    */
   public double dR2thetaj(int i, int j, double[] theta, double[] phi) {
       return -weight[i]*Math.cos(phi[i])*Math.sin(theta[j])*Math.sin(phi[j]);
   }
   
   /**
    * Both terms of R2i involve a neighbor's φ, so both contribute here.
    */
   public double dR2phij(int i, int j, double[] theta, double[] phi) {
       return weight[i]*Math.cos(phi[i])*Math.cos(theta[j])*Math.cos(phi[j]) + weight[i]*Math.cos(theta[i])*Math.sin(phi[i])*Math.sin(phi[j]); 
   }
}
