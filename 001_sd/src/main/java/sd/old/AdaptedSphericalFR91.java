package sd.old;

import Jama.Matrix;

import Jcg.geometry.Point_3;
import Jcg.geometry.Segment_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.ArrayList;
import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SphericalLayout;
import sd.layout.SpringElectricalForce;
import sd.layout2D.RectangularFPPLayout;
import sd.util.SphericalGeometry;
import sd.util.Stat;

/**
 * Class implementing the graph embedding method derived from the
 * Fruchterman-Reingold algorithm (adaptation of the Force-Directed Methods to the Sphere).
 */
public class AdaptedSphericalFR91 extends SphericalLayout{

	/************************************************************
	 *********************** Parameters ************************* 
	 ***********************************************************/
	
	/** Class providing the forces and energy for this force-directed method.*/
	public SpringElectricalForce force;
	
	/** The force computation class. See the interface ForceComputationFast.*/
	public ForceComputationFast forceComputation;
	
	/** The area of the layout.*/
	public double area;
	
	/** Parameter of the size of the drawing (less or more compact).*/
	public double C;
	
	/** The 'temperature' parameter used for the simulated annealing scheme.*/
	public double temperature;
	
	/** The 'minimal temperature' parameter used for the simulated annealing scheme.*/
	public double minTemperature;
	
	/** A constant used in the control of the temperature.*/
	public double coolingConstant;
	
	/** Boolean determining whether we use simulated annealing scheme.*/
	public boolean useCooling;
	
	/** Number of iterations performed so far.*/
	public int iterationCount = 0;
	
	/** A parameter for Barnes-Hut force computation (<b>seuil</b> is the french word for
	 * threshold). Used in the BarnesHutForceComputationFast class.*/
	public double seuil;
	
	/** If true, all the repulsive forces are computed exactly,
	 * otherwise the Barnes-Hut algorithm is used.*/
	public boolean exactForces;
	
	/************************************************************
	 **** Data structures to store particular vertices/edges****
	 ***********************************************************/
	/** stores all the inner vertices.*/
	public ArrayList<Node> innerVertices = null;
	
	/** stores all the vertices on paths.*/
	public ArrayList<Node> verticesOnPaths = null;
	
	/** normalized distance of each vertex from the path (used to damp the first iterations).*/
	public double[] distanceFromPath = null;
	
	/** whether the repulsive forces between vertices and edges are used.*/
	public boolean useEdgeRepulsiveForces = true;
	
	/** numerical tolerance.*/
	public double tol;
	
	/************************************************************
	 ************************* CONSTRUCTOR ********************** 
	 ***********************************************************/
	/**
	 * Instantiates a new FR force directed object: initializes the
	 * internal data structures, the area and the cooling parameters.
	 * 
	 * @param g the input graph
	 * @param mesh the input mesh
	 * @param exactForces if true then the exact repulsive forces are computed
	 * and otherwise they are approximated using Barnes-Hut
	 * @param seuil parameter used for Barnes-Hut computation of repulsive forces
	 * @param stageEnergy the stage energy
	 * @param tol numerical tolerance
	 */
	public AdaptedSphericalFR91(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, boolean exactForces, double seuil, double stageEnergy, double tol){
		System.out.print("Initializing force-directed method: adapted Spherical Fruchterman-Reingold 91...");
		if (g==null){
			System.out.println("Input graph not defined");
			// A null graph ends the whole JVM, not just this layout.
			System.exit(0);
		}
		
		this.g = g;
		this.mesh = mesh;
		
		int N = g.sizeVertices();
		this.innerVertices = new ArrayList<Node>(N);
		// N/3 only sets the initial capacity; the list grows as needed.
		this.verticesOnPaths = new ArrayList<Node>(N/3);
		this.distanceFromPath = new double[N];
		// initializing constants:
		this.C = 1;
		// area of the unit sphere
	    this.area=4*Math.PI;
		// This is the ideal edge length. For example, with N = 100, k = sqrt(4π / 100) ≈ 0.354.
		double k = C*Math.sqrt(area/N);
		this.force = new SpringElectricalForce(k,0);
		this.exactForces = exactForces;
		
		if (exactForces){
			this.forceComputation = new ExactForceComputationFast(this.force);
			// seuil is set to 0 in exact mode, where no tree is used.
			this.seuil = 0;
		}
		else{
			this.forceComputation = new BarnesHutForceComputationFast(this.force);
			this.seuil = seuil;
		}
			// the initial temperature (maximal displacement) is the ideal edge length
			this.temperature = k;
			this.minTemperature = 0.01;
			this.coolingConstant = 0.5;
			this.useCooling = true;
			
			statistics = new Stat("FR91", true);

			System.out.println("done ("+N+" nodes)");
			System.out.println(toString());
			this.stageEnergy = stageEnergy;
			this.booleanContinu = true;
			this.Ek_1 = 0;
			this.tol = tol;
	}
	
	public void setInnerVertices(RectangularFPPLayout layout){
		for(Vertex v: layout.canonicalOrdering){
			this.innerVertices.add(g.getNode(v.index));
			// The cast avoids integer division. For example, coordY = -4 and width = 20 give 0.2.
			this.distanceFromPath[v.index] = ((double)Math.abs(layout.coordY[v.index]))/layout.width;
		}
	}
	
	public void setVerticesOnPaths(RectangularFPPLayout layout){
		int k = layout.path.size();
		int count = 0;
		Vertex v;
		for(Halfedge e: layout.path){
			// the last halfedge of the path is skipped
			if(count < k-1){
				v = e.getVertex();
				this.verticesOnPaths.add(g.getNode(v.index));
			}
			count++;	
		}
	}

	public void enableCooling(){
		this.useCooling = true;
	}
	
	public void disableCooling(){
		this.useCooling = false;
	}
	
	/**
	 * This function computes the positions of the vertices for
	 * the next iteration of Algorithm.
	 */
	@Override
	public void computeOneIteration(){
		// The first 10 iterations always run, even when booleanContinu is false. Calls made after
		// that while it is false do nothing and do not advance iterationCount.
		if(this.booleanContinu || this.iterationCount < 10){
		       double[][] attractiveDisp, repulsiveDisp;
		        System.out.print("Performing iteration: " + this.iterationCount);
		        if(this.useCooling){
		           System.out.println("(temperature: " + this.temperature + ")");
		        }else{
		           System.out.println("(no simulated annealing)");
		        }

				long startTime = System.nanoTime();
				
				// In exact mode there is no edge repulsion and no drag factor, and every vertex
				// moves from the first iteration.
				if (this.exactForces){
					
					// compute the attractive forces
					attractiveDisp = computeAllAttractiveForces();
					
					// compute the repulsive forces
					repulsiveDisp = computeAllRepulsiveForces(null);
					
					// then compute the displacement of the vertices
					
					double dx, dy, dz;
					int i;
					Point_3 p;
					Point_3 q;
					Vector_3 v1,v2;
					Vector_3 vectorrotation;
					Matrix mat;
					for(Node u: g.vertices){
						i = u.index;
						p = u.getPoint();
						
						// Isolated vertices are never moved.
						if (u.degree()>0){
						
							// dx,dy,dz is the displacement of the vertex for this iteration
							dx = attractiveDisp[0][i] + repulsiveDisp[0][i];
							dy = attractiveDisp[1][i] + repulsiveDisp[1][i];
							dz = attractiveDisp[2][i] +  repulsiveDisp[2][i];
							
							double normdisp = Math.sqrt(dx*dx + dy*dy + dz*dz);
							
							// Below tol the vertex keeps its position. This also avoids dividing
							// by a near-zero normdisp.
							if(normdisp > this.tol){
								// 1) we first find the rotation vector and the rotation angle in order to compute the corresponding rotation matrix
								v1 = new Vector_3(new Point_3(0.0,0.0,0.0),p);
								v2 = new Vector_3(dx/normdisp,dy/normdisp,dz/normdisp);
								vectorrotation = v1.crossProduct(v2);
								// we bound the displacement with the current temperature
								double min = Math.min(normdisp, this.temperature);
								dx = (dx * min) / normdisp;
								dy = (dy * min) / normdisp;
								dz = (dz * min) / normdisp;
								// Up to rounding, norm equals the clamped length min(normdisp,
								// temperature). It is used as the rotation angle, that is, as arc
								// length on the unit sphere.
								double norm = Math.sqrt(dx*dx + dy*dy + dz*dz);
								double angle;
								if(v1.innerProduct(v2.crossProduct(vectorrotation)).doubleValue() >= 0){
									angle = norm;
								}
								else{
									angle = -norm;
								}
								Matrix matrotation = SphericalGeometry.rotationMatrix(vectorrotation,angle);
								// 2) we apply this rotation to the original point p
								double[][] vp = {{p.x},{p.y},{p.z}};
								mat = new Matrix(vp);
								Matrix res = matrotation.times(mat);
								q = new Point_3(res.get(0, 0),res.get(1, 0),res.get(2, 0));
								
								// we set the new point
								u.p = q;
							}
							else{
								u.p = p;
							}
				
						}
	
					}
				}
				else{
					// first construct the Octree
					LinkedList<Point_3> l = new LinkedList<Point_3>();
					// The tree is rebuilt every iteration from the current positions, because the
					// vertices move.
					for (int i = 0; i < g.sizeVertices(); i++)
						l.add(g.getNode(i).getPoint());
					
					Octree_old occ = new Octree_old(l, 2.0, 2.0, 2.0, new Point_3(0.0,0.0,0.0),0, 2.0);
					
					// compute the attractive forces
					attractiveDisp = computeAllAttractiveForces();
					// compute the repulsive forces
					repulsiveDisp = computeAllRepulsiveForces(occ);

					// compute all the edge repulsive forces
					double[][] edgeRepulsiveDisp = null;
					// When these forces are disabled the array stays null and the check below
					// skips them.
					if(useEdgeRepulsiveForces){
						edgeRepulsiveDisp = computeAllEdgeRepulsiveForces();
					}
					// then compute the displacement of the vertices
					double dx, dy, dz;
					Point_3 p;
					Point_3 q;
					Matrix mat;

					ArrayList<Node> orderedVertices;
					// For the first 30 iterations only the inner vertices move, if any were set;
					// vertices on paths and all others keep their positions. After that every
					// vertex moves.
					if(this.iterationCount < 30 && innerVertices != null && innerVertices.size() > 0){
						orderedVertices = innerVertices;
					}
					else{
						orderedVertices = g.vertices;
					}
					
					Vector_3 v1,v2, vectorrotation;

					
					for(Node u: orderedVertices){

						if (u.degree()>0){
							p = u.getPoint();
							
							int i = u.index;
							
							// dx,dy,dz is the displacement of the vertex for this iteration				
							dx = attractiveDisp[0][i] + repulsiveDisp[0][i];
							dy = attractiveDisp[1][i] + repulsiveDisp[1][i];
							dz = attractiveDisp[2][i] +  repulsiveDisp[2][i];
							
							if(useEdgeRepulsiveForces && edgeRepulsiveDisp != null){				
								dx += edgeRepulsiveDisp[0][i];
								dy += edgeRepulsiveDisp[1][i];
								dz += edgeRepulsiveDisp[2][i];
							}
							
							double normdisp = Math.sqrt(dx*dx + dy*dy + dz*dz);
							
							if(normdisp > this.tol){
								// 1) we first find the rotation vector and the rotation angle in order to compute the corresponding rotation matrix
								v1 = new Vector_3(new Point_3(0.0,0.0,0.0),p);
								v2 = new Vector_3(dx/normdisp,dy/normdisp,dz/normdisp);
								vectorrotation = v1.crossProduct(v2);

								// during the first iterations the displacement is scaled by the distance from the path
								double dragFactor = 1.0;
								if(this.iterationCount<30 ){
									// The drag factor is 10 times the distance from the path. For
									// example, coordY = 3 and width = 30 give 0.1, so the factor
									// is 1.0. A vertex with coordY 0, or one never passed to
									// setInnerVertices, has factor 0 and does not move before
									// iteration 30.
									dragFactor = 10.0*this.distanceFromPath[i];
								}else{
									dragFactor = 1.0;
								}
								double min = Math.min(normdisp, this.temperature)*dragFactor;
						
								dx = (dx * min) / normdisp;
								dy = (dy * min) / normdisp;
								dz = (dz * min) / normdisp;
						
	
								// Here the angle is min(normdisp, temperature) times the drag
								// factor, so the temperature alone no longer bounds the step in
								// the first 30 iterations.
								double norm = Math.sqrt(dx*dx + dy*dy + dz*dz);
								double angle;
								if(v1.innerProduct(v2.crossProduct(vectorrotation)).doubleValue() >= 0){
									angle = norm;
								}
								else{
									angle = -norm;
								}
								
								Matrix matrotation = SphericalGeometry.rotationMatrix(vectorrotation,angle);
								
								// 2) we apply this rotation to the original point p
								double[][] vp = {{p.x},{p.y},{p.z}};
								mat = new Matrix(vp);
								Matrix res = matrotation.times(mat);
								
								q = new Point_3(res.get(0, 0),res.get(1, 0),res.get(2, 0));
								
								// we set the new point
								u.p = q;
							}
							else{
								u.p = p;
							}
						}

					}

				}

				long endTime = System.nanoTime();
				double duration = (endTime-startTime)/1000000000.0;
				System.out.println("iteration "+this.iterationCount+" done ("+duration+" seconds)");
				if(this.useCooling){
					this.cooling();
				}
				this.iterationCount++;
		}

	}
	
	@Override
	public void computeLayout(int iterations){
		// Computation of the Layout
		for(int i=0; i < iterations;i++){
			
			// The object "Layout" is updated after each iteration
			computeOneIteration();
		}
	}
	
	@Override
	@Deprecated
	public void computeLayout(double tolerance){
		// This overload always throws; use computeLayout(int) instead.
		throw new Error("This class is not supported anymore");
	} // end of computeLayout(d)
	
	
	
	/****************************************************
	 * ************ Force computation ** 				 * 
	 * **************************************************/
	/**
	 * Computes all the repulsive forces, using the given Octree
	 * (Barnes-Hut approximation) through the force computation class.
	 */
	public double[][] computeAllRepulsiveForces(Octree_old oc){
		double[][] repulsiveDisp = new double[3][g.sizeVertices()];
		
		for (int i = 0; i < g.vertices.size(); i++){
			repulsiveDisp[0][i] = 0;
			repulsiveDisp[1][i] = 0;
			repulsiveDisp[2][i] = 0;
		}
		
		long startTime = System.nanoTime();
		int countVertices = 0;
        // Results are stored by position in g.vertices, while the displacement loop reads them by
        // u.index, so the two orders must match for each vertex to receive its own force.
        for(Node u: g.vertices){
	    	// --- Computing the repulsive force ---
        	double[] res = forceComputation.computeRepulsiveForce(g,u, oc, seuil, this.tol);

	    		repulsiveDisp[0][countVertices] = res[0];
	    		repulsiveDisp[1][countVertices] = res[1];
	    		repulsiveDisp[2][countVertices] = res[2];
    			countVertices++;
        }
        
        long endTime = System.nanoTime();
        
        double duration = (endTime-startTime)/1000000000.0;
        System.out.print("\ttimings: " + duration + " seconds (repulsive force)");
        System.out.println(" [" + this.force.countRepulsive 
        		+ " forces computed]");
        // The counter is reset so each printed count covers one iteration only.
        this.force.countRepulsive = 0;
        
        this.statistics.timeRepulsive.add(duration);
       
        return repulsiveDisp;
	} // end of computeAllRepulsiveForces()


	/**
	 * Computes the attractive forces acting only on u, which is in fact the responsibility of u.
	 */
	public double[] computeAttractiveForce(Node u){
		double[] displacement = new double[3];
		displacement[0] = 0;
		displacement[1] = 0;
		displacement[2] = 0;
		// temporary array to store intermediate var in order to compute the attractive force for each node
		double[] delta = new double[3];
		
		Point_3 p = u.getPoint();
		// Only the direction of the tangent-plane projection is kept. The magnitude comes from the
		// force evaluated at the geodesic distance, not the chord length.
		Vector_3[] tangentialVectors = SphericalGeometry.getTangentialVector(p, 1e-2);
		Vector_3 v1 = tangentialVectors[0];
		Vector_3 v2 = tangentialVectors[1];
		double distance = 0;
		
		for(Node v: u.neighbors){
			
			// Null neighbor entries are skipped.
			if (v != null){
				// computation of the geodesic distance between u and v
				distance = SphericalGeometry.geodesicDistance(p, v.getPoint());
											
				delta[0] = v.getPoint().x - p.x;
				delta[1] = v.getPoint().y - p.y;
				delta[2] = v.getPoint().z - p.z;
				// we find the orthogonal projection of delta onto the (normalized) local tangent space
				double c1 = v1.x*delta[0] + v1.y*delta[1] + v1.z*delta[2];
				double c2 = v2.x*delta[0] + v2.y*delta[1] + v2.z*delta[2];
				delta[0] = c1*v1.x + c2*v2.x;
				delta[1] = c1*v1.y + c2*v2.y;
				delta[2] = c1*v1.z + c2*v2.z;
				double norm = Math.sqrt(delta[0]*delta[0] + delta[1]*delta[1] + delta[2]*delta[2]);
				// If the chord is nearly radial, its projection has no usable direction and the
				// neighbor contributes nothing.
				if(norm > this.tol){
					delta[0] = delta[0]/norm;
					delta[1] = delta[1]/norm;
					delta[2] = delta[2]/norm;
				}
				else{
					// degenerate projection: no well-defined direction
					delta[0] = 0;
					delta[1] = 0;
					delta[2] = 0;
				}
				
				double f = force.attractiveForce(distance);
				// the displacement caused by the force between p and q is added to the 
				// total displacement of node u
				displacement[0] += f*delta[0];
				displacement[1] += f*delta[1];
				displacement[2] += f*delta[2];
			}

			
		}
		
		return displacement;
		
	} // end of computeAttractiveForce(u)


	/**
	 * Computes all the attractive forces exerting on each vertex.
	 */
	public double[][] computeAllAttractiveForces(){
		
		double[][] attractiveDisp = new double[3][g.sizeVertices()];
		
	   	long startTime = System.nanoTime();
	   	
	   	int i = 0;
	    for(Node u: g.vertices){
	    	double[] res = computeAttractiveForce(u); 
	 
	    		attractiveDisp[0][i] = res[0];
	    		attractiveDisp[1][i] = res[1];
	    		attractiveDisp[2][i] = res[2];
	    		i++;
	    }
	    long endTime = System.nanoTime();
        double duration = (endTime-startTime)/1000000000.0;
        System.out.println("\ttimings: " + duration + " seconds (attractive force)");
        
        this.statistics.timeAttractive.add(duration);
        
        return attractiveDisp;
	} // end of computeAllAttractiveForces
	
	
	/**
	 * Computes all the edge repulsive forces exerting on each vertex.
	 */
	public double[][] computeAllEdgeRepulsiveForces(){
		
		double[][] edgeRepulsiveDisp = new double[3][g.sizeVertices()];
		
	   	long startTime = System.nanoTime();
	   	int i = 0;
	    for(Node u: g.vertices){
	    	double[] res = computeEdgeRepulsiveForce(u); 
	 
	    		edgeRepulsiveDisp[0][i] = res[0];
	    		edgeRepulsiveDisp[1][i] = res[1];
	    		edgeRepulsiveDisp[2][i] = res[2];
	    		i++;
	    }
	    long endTime = System.nanoTime();
        double duration = (endTime-startTime)/1000000000.0;
        
        System.out.println("\ttimings: " + duration + " seconds (edge repulsive forces)");
        
        this.statistics.timeRepulsive.add(duration);
        
        return edgeRepulsiveDisp;
	} // end of computeAllEdgeRepulsiveForces

	/**
	 * Computes the repulsive forces between u and the edges of its star.
	 */
	public double[] computeEdgeRepulsiveForce(Node u){
		
		double[] displacement = new double[3];
		displacement[0] = 0;
		displacement[1] = 0;
		displacement[2] = 0;

		Segment_3[] segments = getStarEdges(u);
		if(segments == null){
			return displacement;
		}

			
		double distance = 0;
		Point_3 up = u.getPoint();
		
		Vector_3[] tangentialVectors = SphericalGeometry.getTangentialVector(up, 1e-2);
		Vector_3 v1 = tangentialVectors[0];
		Vector_3 v2 = tangentialVectors[1];
		double[] delta = new double[3];
	
		double distgamma = 0;
		double gamma = 0;

		// gamma is the average geodesic distance between u and the first endpoints of the segments
		for(Segment_3 e: segments){
			distgamma = SphericalGeometry.geodesicDistance(e.p, up);
			gamma += distgamma;
		}
		
		gamma = gamma/segments.length;

		
		for(Segment_3 e: segments){

			Point_3 p = e.p;
			Point_3 q = e.q;
			
			// x_j-xj_1
			Vector_3 a = new Vector_3(p, u.getPoint());
			// e_j
			Vector_3 b = new Vector_3(p, q);
			// s = p + (a·b) b. This is the foot of the perpendicular from u onto line pq when |b|
			// = 1.
			Vector_3 v = b.multiplyByScalar(a.innerProduct(b));
			
			Point_3 s = p.sum(v);
			
			double norms = Math.sqrt(s.x*s.x+s.y*s.y+s.z*s.z);
			
			if(norms < this.tol){
				// a degenerate segment adds nothing; the next segments still count
				continue;
			}
			
			// projection of s onto the unit sphere
			Point_3 sprime = new Point_3(s.x/norms, s.y/norms, s.z/norms);			
			
			distance = SphericalGeometry.geodesicDistance(up, sprime);
			
			// The vector points from the projected point toward u, which is the repulsive
			// direction.
			delta[0] = -(sprime.x - up.x);
			delta[1] = -(sprime.y - up.y);
			delta[2] = -(sprime.z - up.z);
			
			
			// we find the orthogonal projection of delta onto the (normalized) local tangent space
			double c1 = v1.x*delta[0] + v1.y*delta[1] + v1.z*delta[2];
			double c2 = v2.x*delta[0] + v2.y*delta[1] + v2.z*delta[2];
			delta[0] = c1*v1.x + c2*v2.x;
			delta[1] = c1*v1.y + c2*v2.y;
			delta[2] = c1*v1.z + c2*v2.z;
				
		
			double norm = Math.sqrt(delta[0]*delta[0] + delta[1]*delta[1] + delta[2]*delta[2]);
			if(norm > this.tol){
				delta[0] = delta[0]/norm;
				delta[1] = delta[1]/norm;
				delta[2] = delta[2]/norm;
			}
			else{
				// degenerate projection: no well-defined direction
				delta[0] = 0;
				delta[1] = 0;
				delta[2] = 0;
			}
			
			double diff = gamma - SphericalGeometry.geodesicDistance(up, sprime);
		
			// Either way the magnitude is diff squared. If the projected point is closer than
			// gamma, u is pushed away from it; if it is farther, u is pulled toward it. For
			// example, gamma 0.3 and distance 0.1 give a push of 0.04.
			if(diff >= 0){
				displacement[0] += (diff*diff)*delta[0];
				displacement[1] += (diff*diff)*delta[1];
				displacement[2] += (diff*diff)*delta[2];
			}
			else{
				displacement[0] += -(diff*diff)*delta[0];
				displacement[1] += -(diff*diff)*delta[1];
				displacement[2] += -(diff*diff)*delta[2];
			}
		}
		
		
		return displacement;
		
	} // end of computeEdgeRepulsiveForce(u)


	
	/** Computes the attractive energy of the entire layout. */
	public double computeAttractiveEnergy(){
		double E = 0;
		
		for(Node u: this.g.vertices){
			Point_3 p = u.getPoint();
			// Every vertex visits its own adjacency list, so an edge listed at both endpoints is
			// counted twice.
			for(Node v: u.neighbors){
				Point_3 q = v.getPoint();
											
				double dist = SphericalGeometry.geodesicDistance(p, q);
				
				E += this.force.attractiveEnergy(dist);
			}
		}
		
        return E;
	}
	
	public double computeRepulsiveOneEnergyOctree(Node u, Octree_old oc){
		// we compute the repulsive energy for one vertex u and a given Octree oc
		Point_3 p = u.getPoint();
		if (!oc.isNull()){
			Vector_3 delta = new Vector_3(p,oc.getBar());
			// This is the straight-line distance to the cell barycenter, compared with seuil. The
			// energy itself uses the geodesic distance.
			double dist = Math.sqrt(delta.squaredLength().doubleValue());
			
			// the cell is too close: recurse into its children
			if ((dist < this.seuil) && !oc.isLeaf()){
				double SUM=0;
				// Empty children return 0 through the isNull check.
				for (int i=0; i<8;i++){
					SUM += computeRepulsiveOneEnergyOctree(u, oc.getChild(i));
				}
				return SUM;
			}
			else if (dist > this.tol){			
				// otherwise the whole cell is approximated by its barycenter, weighted by its mass
				double distance = SphericalGeometry.geodesicDistance(p, oc.getBar());
				return oc.getMasse()*this.force.repulsiveEnergy(distance);
			}
			else{
				// the leaf holding u itself: no self-interaction
				return 0;
			}
		}
		else{
			return 0;
		}
	}
	
	/** Computes the repulsive energy, exactly over all pairs of vertices,
	 * or with the help of an Octree. */
	public double computeRepulsiveEnergy(){
		double E = 0;

		// When booleanContinu is true, or in exact mode (no octree threshold), all ordered pairs are
		// summed exactly in O(N²) time, so each pair is counted twice. Otherwise an octree is used.
		if (this.booleanContinu || this.exactForces){
		for(Node u:this.g.vertices){
			Point_3 p = u.getPoint();
		
			for(Node v:this.g.vertices){
				
				// if u is not equal to v
				if (!v.equals(u)){
				
					Point_3 q = v.getPoint();
					
					double dist = SphericalGeometry.geodesicDistance(p, q);
					
					E += this.force.repulsiveEnergy(dist);
				
				}
			}	
		}

		return E;	
		}
		else{
			// we compute the Octree structure	
			LinkedList<Point_3> l = new LinkedList<Point_3>();
			
			for (int i = 0; i < this.g.sizeVertices(); i++)
				l.add(this.g.getNode(i).getPoint());
			
			Octree_old occ = new Octree_old(l, 2.0, 2.0, 2.0, new Point_3(0.0,0.0,0.0), 0, 2.0);
			
			for(Node u:this.g.vertices){
				E += computeRepulsiveOneEnergyOctree(u, occ);
			}

		}
				
		return E;
	}

	
	/****************************************************
	 * ************ Energy computation **  			 * 
	 * **************************************************/
	/**
	 * Computing the total energy on the layout: attractive
	 * energy - repulsive energy.
	 */
	@Override
	public double computeTotalEnergy(){
		System.out.print("Computing potential energy of the layout: ");
		
		// Repulsive energy is subtracted from attractive energy.
		return computeAttractiveEnergy() - computeRepulsiveEnergy();
	}

	
	/****************************************************
	 * **************** Misc. ************************** 
	 * ***************************************************/
	/**
	 * Decreases the temperature.
	 */
	protected void cooling(){
		// The floor is applied before the 0.9 factor, so the temperature can fall below
		// minTemperature. For example, 1.0 goes to max(0.5, 0.01) * 0.9 = 0.45, then max(-0.05,
		// 0.01) * 0.9 = 0.009, and it stays at 0.009 from then on.
		this.temperature = Math.max(this.temperature-this.coolingConstant,this.minTemperature);
		this.temperature = this.temperature*0.9;
	}
	

    /**
	 * Returns the name of the class and the value of the param
	 */
	@Override
	public String toString(){
		String result = "Spring embedder: ";
		
		result += "adapted FR91";
		
		if (this.exactForces)
			result += "(exact forces)\n";
		else
			result += "(approx forces)\n";
		
		result+= "\tk= "+this.force.k+", ";
		result+= "C= "+this.C+"\n";
		result+= "\t initial temperature= "+this.temperature+"\n";
		result+= "\t minimal temperature= "+this.minTemperature+"\n";
		result+= "\t cooling constant= "+this.coolingConstant+"\n";
			
		return result;
	} // end of toString


	
}
