/*
 * Lays out a graph's vertices on the unit sphere in two stages. The first stage repeatedly pulls
 * every vertex toward the barycenter of its neighbors and renormalizes it, tracking the mean
 * residual from Res() in Rk and Rk_1 and continuing while it shrinks, with at least two passes.
 * The second stage works per vertex in spherical angles: T1i and T2i measure how far the vertex is
 * from its neighbor barycenter's direction, the dT* methods form their 2x2 Jacobian, and a damped
 * Newton step is taken with its size chosen by a sweep that scores each trial with R1+R2. Both
 * drivers, computeOneIteration and computeLayout, read and write g's node positions directly and
 * share iterationCount.
 */
package sd.old;

import Jama.Matrix;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SphericalLayout;
import sd.util.SphericalGeometry;
import sd.util.Stat;

/**
 * Every per-vertex loop pairs g.getNode(i) with weight[i], while weight is filled by u.index, so
 * node indices must run 0..N-1 in the same order that getNode uses.
 */
public class GotsmanSheffer2005bis extends SphericalLayout {
	/** The current number of iterations **/
	public int iterationCount;
	/** Usefull for the termination criteria **/
	public double Rk;
	/** Usefull for the termination criteria **/
	public double Rk_1;
	/** The given lambda1 parameter (used to compute the new positions) **/
	public double lambda1;
	/** Used in the computation... **/
	public double [] weight;
	public AdjacencyListGraph f;
	/**
	 * Passed to every SphericalGeometry.coordbisbis call that turns a point into its angles, cs[0]
	 * as theta and cs[1] as phi.
	 */
	public double tolcoord;
	public AdjacencyListGraph h; //used in the second stage
	/**
	 * @param g the input graph
	 * @param mesh the input mesh
	 * @param lambda1 step parameter of the first stage
	 * @param stageEnergy the stage energy
	 * @param tolcoord tolerance used when computing spherical coordinates
	 */
	public GotsmanSheffer2005bis(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, 
												double lambda1, double stageEnergy, double tolcoord) {
		super();
		iterationCount=0;
		
		System.out.print("Initializing GotsmanSheffer method:...");
		
		// A null graph ends the whole JVM with exit status 0 instead of throwing.
		if( g == null) {
			System.out.println("Input graph not defined");
			System.exit(0);
		}
		this.g= g;
		
		int N = g.sizeVertices();
		
		this.mesh = mesh;
		
		System.out.println("done ("+N+" nodes)");
		System.out.println(toString());
		
		/** Used in the computation **/
		weight = new double [g.sizeVertices()];
		// weight[i] is 1/degree, so weight[i] times the sum of neighbor positions is their
		// barycenter; a vertex with three neighbors gets 1/3.
		for (Node u : g.vertices) {
			weight[u.index] = 1.0/u.degree() ;
		}
		this.lambda1 = lambda1;
		// Both residuals start at 0, so Rk<Rk_1 stays false until two real residuals exist; the
		// iteration-count guards cover those first two passes.
		Rk = 0.0;
		Rk_1= 0.0;
		f=g;
		statistics = new Stat("GotsmanSheffer2005bis", false);
		this.stageEnergy= stageEnergy;
		booleanContinu = true;
		this.Ek_1 = 0.0;
		this.tolcoord= tolcoord;
		h = g;
	}
	
	/**
	 * The first two calls always run stage 1; after that stage 1 repeats only while the residual
	 * drops. Stage 2 never updates Rk or Rk_1, so once a call reaches it, every later call stays
	 * in stage 2.
	 */
	@Override
	public void  computeOneIteration() {
		System.out.print("Performing iteration: "+iterationCount);
		long startTime = System.nanoTime();
		if ( (Rk<Rk_1) || iterationCount <2) {
			// Step 1: move each vertex towards the barycenter of its neighbors and project it back onto the sphere
			Point_3 s = new Point_3(0.0,0.0,0.0);
			// New positions are buffered in gk and written only after the loop, so every vertex in
			// this pass reads its neighbors' old positions.
			Point_3 [] gk = new Point_3[g.sizeVertices()];
			for (int i=0; i<g.sizeVertices(); i++){
				Point_3 t = new Point_3 (0.0,0.0,0.0);
				for (Node u : g.getNode(i).neighbors){
					t.x = t.x + u.getPoint().x; 
					t.y = t.y + u.getPoint().y; 
					t.z = t.z + u.getPoint().z; 
				} 
				// With lambda1=0.5, p=(1,0,0) and barycenter (0,1,0), s=(0.5,0.5,0), alpha is
				// about 0.7071 and the vertex moves to about (0.7071,0.7071,0).
				s.x = (1.0-lambda1)*g.getNode(i).getPoint().x + lambda1*weight[i]*t.x;
				s.y = (1.0-lambda1)*g.getNode(i).getPoint().y + lambda1*weight[i]*t.y;
				s.z = (1.0-lambda1)*g.getNode(i).getPoint().z + lambda1*weight[i]*t.z;
				double alpha = Math.sqrt(s.x*s.x + s.y*s.y + s.z*s.z);
				gk[i]=new Point_3(s.x/alpha, s.y/alpha, s.z/alpha);
			}//for_i
			for ( Node u : g.vertices) u.setPoint(gk[u.index]);
			// Rk_1 keeps the previous residual so the next call's test Rk<Rk_1 tells whether this
			// pass lowered it.
			Rk_1 =  Rk;
			Rk = Res();
			System.out.println( "Rk_1: "+Rk_1 + "| Rk: "+ Rk + "| I: "+iterationCount);
		}
		else if ( iterationCount >=2) {
			
	 
			//computing thetakk and phikk
			double [] thetakk = new double [g.sizeVertices()];
			double [] phikk = new double [g.sizeVertices()];
			
			// energy.get(k) is R1+R2 after the trial with step lambda.get(k); the two lists are
			// appended together and stay index-aligned.
			LinkedList<Double> energy = new LinkedList<Double>();
			LinkedList<Double> lambda = new LinkedList<Double>();
			// positions before the sweep, restored after each trial
			Point_3 [] start = new Point_3[g.sizeVertices()];
			for (Node u : g.vertices) start[u.index] = u.getPoint();
			// try step sizes from 0.1 downwards and record the resulting energy for each
			lambda1 = 0.1;
			while (lambda1 >0.01)  {
				// h is the same graph object as g, so each trial below overwrites the live
				// positions; they are restored once its energy is recorded. Every trial, and the
				// final step after the sweep, thus starts from the layout before the sweep.
				h =g;
				lambda.add(lambda1);
				for (int i= 0; i< g.sizeVertices(); i++) {
				// Row 0 holds the theta and phi derivatives of T1i and row 1 those of T2i, taken
				// at vertex i's current angles with its neighbors held fixed.
				double [][] tab = {{dT1itheta(i), dT1iphi(i)},{dT2itheta(i), dT2iphi(i)}};
				Matrix J = new Matrix(tab);
				double [] cs = new double[2];
				cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
				double tt = cs[0];
				double pp = cs [1];
				double det = J.det();
				// Only an exactly zero determinant leaves the vertex at its current angles; nearly
				// singular matrices are still inverted.
				if (det != 0) {
					Matrix J_1 = J.inverse();
					double [][] vec = {{T1i (i,g)},{T2i (i, g)}};
					
					// v is the Newton direction J^-1 times (T1i, T2i); moving the angles by
					// -lambda1 times v drives both functions toward zero to first order.
					Matrix v = J_1.times(new Matrix(vec));
					double ttkk = -lambda1*v.get(0,0)+tt;
					double ppkk = -lambda1*v.get(1,0)+pp;
					thetakk[i] = ttkk;
					phikk[i]= ppkk;
				}
				else {
					thetakk[i] = tt;
					phikk[i] = pp;
				}
				
				
				}
				// Angles become a unit vector (cos theta sin phi, sin theta sin phi, cos phi), so
				// every trial layout stays on the sphere.
				for (int i=0; i<h.sizeVertices(); i++) {
					double pp = phikk[i];
					double tt = thetakk[i];
					h.getNode(i).p = new Point_3(Math.cos(tt)*Math.sin(pp), Math.sin(tt)*Math.sin(pp),Math.cos(pp));
				}
				
				// R1 and R2 read the trial positions just written, since h is g.
				energy.add(R1(h)+R2(h));
				for (Node u : g.vertices) u.p = start[u.index];
				lambda1 = lambda1 - 0.01;
			} //while
		double minLambda = 0.0 ;
		int minIndex = 0;
		double minEnergy = 0.0;
		// The strict comparison keeps the earliest minimum, so ties go to the larger step:
		// energies 5, 3, 3, 4 give index 1 and step 0.09.
		for ( int i=0; i<energy.size() ; i++) {
			if (i ==0) {
		
				minIndex= 0;
				minEnergy = energy.get(0).doubleValue();
			}
			else{
				if (energy.get(i).doubleValue() < minEnergy) {
					minEnergy = energy.get(i).doubleValue();
					minIndex = i;
				}
			}
		}
		minLambda = lambda.get(minIndex).doubleValue();
		
		// The positions were restored to start, so this pass sees the same inputs as the trials
		// and reproduces the winning trial's angles.
		for (int i=0; i<g.sizeVertices(); i++){
			double [][] tab = {{dT1itheta(i), dT1iphi(i)},{dT2itheta(i), dT2iphi(i)}};
			Matrix J = new Matrix(tab);
			double [] cs = new double[2];
			cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
			double tt = cs[0];
			double pp = cs [1];
			double det = J.det();
			if (det != 0) {
				Matrix J_1 = J.inverse();
				double [][] vec = {{T1i (i,g)},{T2i (i, g)}};
				
				Matrix v = J_1.times(new Matrix(vec));
				double ttkk = -minLambda*v.get(0,0)+tt;
				double ppkk = -minLambda*v.get(1,0)+pp;
				thetakk[i] = ttkk;
				phikk[i]= ppkk;
			}
			else {
				thetakk[i] = tt;
				phikk[i] = pp;
			}
			
			
		}
		
		
			//we assign the new position	
			for (int i=0; i<g.sizeVertices();i++) {
				double pp = phikk[i];
				double tt= thetakk [i];
				g.getNode(i).p = new Point_3(Math.cos(tt)*Math.sin(pp), Math.sin(tt)*Math.sin(pp),Math.cos(pp));
			}
		} //else if
		
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1000000000.0;
		
		System.out.println("iteration "+iterationCount+" done ("+duration+" seconds)");
		
	iterationCount++;
	}

	/**
	 * Makes exactly iteration calls to computeOneIteration, none for zero or a negative count;
	 * each call picks its own stage.
	 */
	@Override
	public void computeLayout(int iteration) {
		for (int i=0; i<iteration; i++) {
			this.computeOneIteration();
		}
	}
	
	
	/**
	 * Runs stage 1 until the residual stops dropping, then stage 2 until R1+R2 of g is at most
	 * tolerance. Both loops count in the shared iterationCount, so the 10000 cap covers the two
	 * stages together, and stage 2 does not start if stage 1 has already reached it.
	 */
	@Override
	public void computeLayout(double tolerance)
	{
		
		// The count<2 clause forces the first two passes, because the initial Rk and Rk_1 of 0
		// would otherwise end the loop at once.
		while (  ((Rk<Rk_1)&& iterationCount < 10000) || (iterationCount <2)) {
			// Step 1: move each vertex towards the barycenter of its neighbors and project it back onto the sphere
			Point_3 s = new Point_3(0.0,0.0,0.0);
			Point_3 [] gk = new Point_3[g.sizeVertices()];
			for (int i=0; i<g.sizeVertices(); i++){
				Point_3 t = new Point_3 (0.0,0.0,0.0);
				for (Node u : g.getNode(i).neighbors){
					t.x = t.x + u.getPoint().x; 
					t.y = t.y + u.getPoint().y; 
					t.z = t.z + u.getPoint().z; 
				} 
				s.x = (1.0-lambda1)*g.getNode(i).getPoint().x + lambda1*weight[i]*t.x;
				s.y = (1.0-lambda1)*g.getNode(i).getPoint().y + lambda1*weight[i]*t.y;
				s.z = (1.0-lambda1)*g.getNode(i).getPoint().z + lambda1*weight[i]*t.z;
				double alpha = Math.sqrt(s.x*s.x + s.y*s.y + s.z*s.z);
				gk[i]=new Point_3(s.x/alpha, s.y/alpha, s.z/alpha);
			}//for_i
			for ( Node u : g.vertices) u.setPoint(gk[u.index]);
			Rk_1 =  Rk;
			Rk = Res();
			System.out.println( "Rk_1: "+Rk_1 + "| Rk: "+ Rk + "| I: "+iterationCount);
			this.iterationCount = iterationCount + 1;
			System.out.println((iterationCount));
		}
		
		// The tolerance is tested before each pass, so a layout already within it takes no stage-2
		// step.
		while ( ( (R1(g)+ R2(g))>tolerance)&&  iterationCount<10000)  {	
			double [] thetakk = new double [g.sizeVertices()];
			double [] phikk = new double [g.sizeVertices()];
			LinkedList<Double> energy = new LinkedList<Double>();
			LinkedList<Double> lambda = new LinkedList<Double>();
			// positions before the sweep, restored after each trial
			Point_3 [] start = new Point_3[g.sizeVertices()];
			for (Node u : g.vertices) start[u.index] = u.getPoint();
			// try step sizes from 0.1 downwards and record the resulting energy for each
			lambda1 = 0.1;
			// Same step-size sweep as in computeOneIteration, scored and restored the same way.
			while (lambda1 >0.01)  {
				lambda.add(lambda1);
				h=g;
				for (int i= 0; i< g.sizeVertices(); i++) {
				double [][] tab = {{dT1itheta(i), dT1iphi(i)},{dT2itheta(i), dT2iphi(i)}};
				Matrix J = new Matrix(tab);
				double [] cs = new double[2];
				cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
				double tt = cs[0];
				double pp = cs [1];
				double det = J.det();
				if (det != 0) {
					Matrix J_1 = J.inverse();
					double [][] vec = {{T1i (i,g)},{T2i (i, g)}};
					
					Matrix v = J_1.times(new Matrix(vec));
					double ttkk = -lambda1*v.get(0,0)+tt;
					double ppkk = -lambda1*v.get(1,0)+pp;
					thetakk[i] = ttkk;
					phikk[i]= ppkk;
				}
				else {
					thetakk[i] = tt;
					phikk[i] = pp;
				}
				}
				
				for (int i=0; i<h.sizeVertices();i++) {
					double pp = phikk[i];
					double tt= thetakk [i];
					h.getNode(i).p = new Point_3(Math.cos(tt)*Math.sin(pp), Math.sin(tt)*Math.sin(pp),Math.cos(pp));
				}
				energy.add(R1(h)+R2(h));
				for (Node u : g.vertices) u.p = start[u.index];
				lambda1 = lambda1 - 0.01;
			}// while
		
		double minLambda = 0.0 ;
		int minIndex = 0;
		double minEnergy = 0.0;
		for ( int i=0; i<energy.size() ; i++) {
			if (i ==0) {
		
				minIndex= 0;
				minEnergy = energy.get(0).doubleValue();
			}
			else{
				if (energy.get(i).doubleValue() < minEnergy) {
					minEnergy = energy.get(i).doubleValue();
					minIndex = i;
				}
			}
		}
		minLambda = lambda.get(minIndex).doubleValue();
		
		for (int i=0; i<g.sizeVertices(); i++){
			double [][] tab = {{dT1itheta(i), dT1iphi(i)},{dT2itheta(i), dT2iphi(i)}};
			Matrix J = new Matrix(tab);
			double [] cs = new double[2];
			cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
			double tt = cs[0];
			double pp = cs [1];
			double det = J.det();
			if (det != 0) {
				Matrix J_1 = J.inverse();
				double [][] vec = {{T1i (i,g)},{T2i (i, g)}};
				
				Matrix v = J_1.times(new Matrix(vec));
				double ttkk = -minLambda*v.get(0,0)+tt;
				double ppkk = -minLambda*v.get(1,0)+pp;
				thetakk[i] = ttkk;
				phikk[i]= ppkk;
			}
			else {
				thetakk[i] = tt;
				phikk[i] = pp;
			}
		}
		
			
			for (int i=0; i<g.sizeVertices();i++) {
				double pp = phikk[i];
				double tt= thetakk [i];
				g.getNode(i).p = new Point_3(Math.cos(tt)*Math.sin(pp), Math.sin(tt)*Math.sin(pp),Math.cos(pp));
			}
			iterationCount = iterationCount + 1;
			System.out.println(iterationCount);
	} //while principal
	
	}
	
	@Override
	public String toString() {
		String result = "GotsmanSheffer2005bis algorihm:\n";
		result += "\t energy= "+currentEnergy +"\n";
		return result;
	}

	
	//Compute the mean residual
	public double Res(){
		// Returns the square root of the summed squared distances from each vertex to its neighbor
		// barycenter, divided by the vertex count: for 4 vertices whose squared distances sum to
		// 16, it returns sqrt(16)/4 = 1.
		double n= g.sizeVertices();
		double s = 0;
		for (int i=0; i<g.sizeVertices(); i++){
			Point_3 p = new Point_3 (0.0,0.0,0.0);
			Point_3 q = new Point_3 (0.0,0.0,0.0);
			for (Node u : g.getNode(i).neighbors){
				p.x = p.x + u.p.x; 
				p.y = p.y + u.p.y;  
				p.z = p.z + u.p.z; 
			} 
			q.x = g.getNode(i).getPoint().x  - weight[i]*p.x;
			q.y = g.getNode(i).getPoint().y  - weight[i]*p.y;
			q.z = g.getNode(i).getPoint().z  - weight[i]*p.z;
			s = s +(q.x*q.x + q.y*q.y + q.z*q.z);
		}
		return (1.0/n)*Math.sqrt(s);
	}
	//Compute the energy of the graph
	@Override
	public double computeTotalEnergy()
	{
		// Each adjacent pair is reached from both ends, so halving gives a per-edge sum when
		// adjacency is symmetric: two adjacent orthogonal unit vectors add 2 twice, total 4,
		// halved to 2. Null neighbor entries are skipped.
		double energy = 0;
		for ( int i=0; i< g.sizeVertices(); i++ ) {
			Node u = g.vertices.get(i);
			Point_3 p = u.getPoint();
			for ( Node v : u.neighbors ){
				if (v!=null) {
					Point_3 q = v.getPoint();
					double dist = Math.sqrt((p.x-q.x)*(p.x-q.x) + (p.y-q.y)*(p.y-q.y) + (p.z-q.z)*(p.z-q.z));
					energy += dist*dist;
				}
			}
		}
		energy = energy/2.0;
		return energy;
	}

 /**
  * Equals (TT1i, TT2i, TT3i) dotted with (cos(theta+pi/2), sin(theta+pi/2), 0) = (-sin theta, cos
  * theta, 0), the unit tangent in the theta direction at vertex i.
  */
 public double T1i(int i, AdjacencyListGraph graph){
		
		double [] cs = new double[2];
		cs = SphericalGeometry.coordbisbis(graph.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double d = Math.cos(tt+(Math.PI)/(2.0))*TT1i(i,graph)+Math.sin(tt+(Math.PI)/(2.0))*TT2i(i,graph);
		return d;
	}
	
	/**
	 * The coefficients reduce to (-cos phi cos theta, -cos phi sin theta, sin phi), which is the
	 * point crossed with the theta tangent. With T1i this gives the vector's components in an
	 * orthonormal tangent basis, so T1i and T2i are both zero exactly when the TT vector is zero.
	 */
	public double T2i (int i, AdjacencyListGraph graph){
		double [] cs = new double[2];
		cs = SphericalGeometry.coordbisbis(graph.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs[1];
		double d = -Math.cos(pp)*Math.sin(tt + (Math.PI)/(2.0))*TT1i(i,graph)+Math.cos(pp)*Math.cos(tt + (Math.PI)/(2.0))*TT2i(i,graph)+(Math.cos(tt)*Math.sin(pp)*Math.sin(tt + (Math.PI)/(2.0))-Math.cos(tt+ (Math.PI)/(2.0))*Math.sin(tt)*Math.sin(pp))*TT3i(i,graph);
		return d;
	}
	
	/**
	 * With a the summed cos phi and b the summed sin theta sin phi over the neighbors (their z and
	 * y under the rebuild convention), this is y_i*w*a - z_i*w*b, the x component of the vertex
	 * crossed with its neighbor barycenter; it vanishes when the two are parallel.
	 */
	public double TT1i(int i, AdjacencyListGraph graph){
		double [] cs = new double[2];
		double a=0;
		for (Node u : graph.getNode(i).neighbors) {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double pp = cs[1];
			a =a + Math.cos(pp);
		}
		double b=0;
		for (Node u : graph.getNode(i).neighbors) {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs[1];
			b = b + Math.sin(tt)*Math.sin(pp);
		}
		cs = SphericalGeometry.coordbisbis(graph.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs[1];
		double d = Math.sin(tt)*Math.sin(pp)*weight[i]*a-Math.cos(pp)*weight[i]*b;
		return d;
	}
	
	/**
	 * The y component of the same cross product: z_i*w*c - x_i*w*a, with c the summed cos theta
	 * sin phi (neighbor x).
	 */
	public double TT2i(int i, AdjacencyListGraph graph){
		double [] cs = new double[2];
		double a=0;
		for (Node u : graph.getNode(i).neighbors) {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double pp = cs[1];
			a = a +Math.cos(pp);
		}
		double c=0;
		for (Node u : graph.getNode(i).neighbors) {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs[1];
			c = c+ Math.cos(tt)*Math.sin(pp);
		}
		cs = SphericalGeometry.coordbisbis(graph.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs[1];
		double d = Math.cos(pp)*weight[i]*c-Math.cos(tt)*Math.sin(pp)*weight[i]*a;
		return d;
	}

	/**
	 * The z component of the same cross product: x_i*w*b - y_i*w*c.
	 */
	public double TT3i(int i, AdjacencyListGraph graph) {
		double [] cs = new double[2];
		double b=0;
		for (Node u : graph.getNode(i).neighbors) {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs[1];
			b = b+Math.sin(tt)*Math.sin(pp);
		}
		double c=0;
		for (Node u : graph.getNode(i).neighbors) {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs[1];
			c = c + Math.cos(tt)*Math.sin(pp);
		}
		cs = SphericalGeometry.coordbisbis(graph.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs[1];
		double d =Math.cos(tt)*Math.sin(pp)*weight[i]*b-Math.sin(tt)*Math.sin(pp)*weight[i]*c;
		return d;
	}

	/**
	 * Partial derivative of T1i in vertex i's theta with the neighbor sums fixed: the product rule
	 * on cos(theta+pi/2)*TT1i + sin(theta+pi/2)*TT2i, where only y_i in TT1i and x_i in TT2i
	 * depend on theta, which gives the w*a terms.
	 */
	public double dT1itheta(int i){
		double [] cs = new double[2];
		double a=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double pp = cs [1];
			a = a+Math.cos(pp);
		}
		cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs [1];
		
		double r1 = -Math.sin(tt+(Math.PI)/(2.0))*TT1i(i,g)+Math.cos(tt+(Math.PI)/(2.0))*Math.cos(tt)*Math.sin(pp)*weight[i]*a;
		double r2 = Math.cos(tt+(Math.PI)/(2.0))*TT2i(i,g)+Math.sin(tt+(Math.PI)/(2.0))*Math.sin(tt)*Math.sin(pp)*weight[i]*a;
		return r1 + r2;
	}

	/**
	 * Phi derivative of T1i: the tangent coefficients do not depend on phi, so only TT1i and TT2i
	 * change, through vertex i's sin phi and cos phi, which brings in the b and c sums.
	 */
	public double dT1iphi(int i){
		double [] cs = new double[2];
		double a=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double pp = cs [1];
			a = a+Math.cos(pp);
		}
		double b=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs [0];
			double pp = cs [1];
			b = b+Math.sin(tt)*Math.sin(pp);
		}
		double c=0;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs [1];
			c = c+Math.cos(tt)*Math.sin(pp);
		}
			
		cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs [1];
		
		double r1 = Math.cos(tt+(Math.PI)/(2.0))*(Math.sin(tt)*Math.cos(pp)*weight[i]*a+Math.sin(pp)*weight[i]*b)+Math.sin(tt+(Math.PI)/(2.0))*(-Math.sin(pp)*weight[i]*c-Math.cos(tt)*Math.cos(pp)*weight[i]*a);
		return r1;
	}

	/**
	 * Theta derivative of T2i. The TT3i coefficient simplifies to sin phi, which does not depend
	 * on theta, so the bracket in r3 cancels term by term to zero.
	 */
	public double dT2itheta(int i){
		double [] cs = new double[2];
		
		double a=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double pp = cs [1];
			a = a+Math.cos(pp);
		}
		double b=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs [0];
			double pp = cs [1];
			b = b+Math.sin(tt)*Math.sin(pp);
		}
		double c=0;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs [1];
			c = c+Math.cos(tt)*Math.sin(pp);
		}
		
		cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs [1];
		
		
		double r1 = -Math.cos(pp)*Math.cos(tt+(Math.PI)/(2.0))*TT1i(i,g)-Math.cos(pp)*Math.sin(tt+(Math.PI)/(2.0))*Math.cos(tt)*Math.sin(pp)*weight[i]*a;
		double r2= -Math.cos(pp)*Math.sin(tt+(Math.PI)/(2.0))*TT2i(i,g)+Math.cos(pp)*Math.cos(tt+(Math.PI)/(2.0))*Math.sin(tt)*Math.sin(pp)*weight[i]*a;
		double r3 = (-Math.sin(tt)*Math.sin(pp)*Math.sin(tt+(Math.PI)/(2.0))+Math.cos(tt)*Math.sin(pp)*Math.cos(tt+(Math.PI)/(2.0))+Math.sin(tt+(Math.PI)/(2.0))*Math.sin(tt)*Math.sin(pp)-Math.cos(tt+(Math.PI)/(2.0))*Math.cos(tt)*Math.sin(pp))*TT3i(i,g);
		double r4 = (Math.cos(tt)*Math.sin(pp)*Math.sin(tt+(Math.PI)/(2.0))-Math.cos(tt+(Math.PI)/(2.0))*Math.sin(tt)*Math.sin(pp))*(-Math.sin(tt)*Math.sin(pp)*weight[i]*b-Math.cos(tt)*Math.sin(pp)*weight[i]*c);
		return r1+r2+r3+r4;
	}

	/**
	 * Phi derivative of T2i by the product rule on each coefficient-times-TT term; r3
	 * differentiates the TT3i coefficient and r4 differentiates TT3i itself.
	 */
	public double dT2iphi (int i){
		double [] cs = new double[2];
		double a=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double pp = cs [1];
			a = a+Math.cos(pp);
		}
		double b=0 ;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs [0];
			double pp = cs [1];
			b = b+Math.sin(tt)*Math.sin(pp);
		}
		double c=0;
		for ( Node u : g.getNode(i).neighbors)  {
			Point_3 p = u.getPoint();
			cs = SphericalGeometry.coordbisbis(p, tolcoord);
			double tt = cs[0];
			double pp = cs [1];
			c = c+Math.cos(tt)*Math.sin(pp);
		}
		
		cs = SphericalGeometry.coordbisbis(g.getNode(i).getPoint(), tolcoord);
		double tt = cs[0];
		double pp = cs [1];
		
		double r1 = Math.sin(pp)*Math.sin(tt+(Math.PI)/(2.0))*TT1i(i,g)-Math.cos(pp)*Math.sin(tt+(Math.PI)/(2.0))*(Math.sin(tt)*Math.cos(pp)*weight[i]*a+Math.sin(pp)*weight[i]*b);
		double r2 = -Math.sin(pp)*Math.cos(tt+(Math.PI)/(2.0))*TT2i(i,g)+Math.cos(pp)*Math.cos(tt+(Math.PI)/(2.0))*(-Math.sin(pp)*weight[i]*c-Math.cos(tt)*Math.cos(pp)*weight[i]*a);
		double r3 = (Math.cos(tt)*Math.cos(pp)*Math.sin(tt+(Math.PI)/(2.0))-Math.cos(tt+(Math.PI)/(2.0))*Math.sin(tt)*Math.cos(pp))*TT3i(i,g);
		double r4 = (Math.cos(tt)*Math.sin(pp)*Math.sin(tt+(Math.PI)/(2.0))-Math.cos(tt+(Math.PI)/(2.0))*Math.sin(tt)*Math.sin(pp))*(Math.cos(tt)*Math.cos(pp)*weight[i]*b-Math.sin(tt)*Math.cos(pp)*weight[i]*c);
		
		return r1+r2+r3+r4;
	}

	
	/** @return the printable name of the layout */
	@Override
	public String getName() {
		return  "Non-linear optimization (Gotsman-Sheffer)";
	}
	
	/** Compute the sum of the square of function T1i for all i **/


	public double R1 (AdjacencyListGraph graph){
		// With R2 this gives the sum over vertices of the squared length of the vertex crossed
		// with its neighbor barycenter, the stage-2 objective; each T1i call recomputes every
		// neighbor's angles.
		double r = 0;
		for (int i=0; i<graph.sizeVertices(); i++){
			r = r + T1i(i, graph)*T1i(i,graph);
		}
		return r;
	}
	
	
	/** Compute the sum of the square of function T2i for all i **/

	public double R2 (AdjacencyListGraph graph){
		double r = 0;
		for (int i=0; i<graph.sizeVertices(); i++){
			r = r + T2i(i, graph)*T2i(i, graph);
		}
		return r;
	}

	
	
	
	
}
