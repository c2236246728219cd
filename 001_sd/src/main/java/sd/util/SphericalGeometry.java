/*
 * Static geometry helpers for points on a sphere centred at the origin and for faces of a
 * Polyhedron_3 mesh. The angle helpers build on each other: sphericalAngle takes a tangent basis
 * from getTangentialVector, which takes the azimuth from coord. geodesicIntersection tests
 * crossing arcs with orientation signs relative to the origin. The face helpers use vertex indices
 * both into the mesh and as node ids of an AdjacencyListGraph, so node i of the graph is read as
 * the position of mesh vertex i. No state is shared; every method works only on its arguments.
 */
package sd.util;

import Jama.Matrix;

import Jcg.geometry.GeometricOperations_3;
import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Polyhedron_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;

public class SphericalGeometry {

	/**
	 * Returns the great-circle angle between the directions of p and q, in radians within [0, π].
	 * Example: p=(1,0,0), q=(0,1,0) gives long1=0, lat1=0, long2=π/2, lat2=0, so res=cos(π/2)=0
	 * and the result is π/2.
	 */
	public static double geodesicDistance (Point_3 p,Point_3 q){
		
		double long1 = Math.atan2(p.y/Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z),p.x/Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z));
		double lat1 = Math.PI/2-Math.acos(p.z/Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z));

        double long2 = Math.atan2(q.y/Math.sqrt(q.x*q.x+q.y*q.y+q.z*q.z),q.x/Math.sqrt(q.x*q.x+q.y*q.y+q.z*q.z));
        double lat2 = Math.PI/2-Math.acos(q.z/Math.sqrt(q.x*q.x+q.y*q.y+q.z*q.z));

        double dLon = long2 - long1;

        // Spherical law of cosines on latitude and longitude; rounding can push res just outside
        // [-1, 1], so the branches below clamp it before acos.
        double res = Math.cos(lat1)*Math.cos(lat2) * Math.cos(dLon) + Math.sin(lat1) * Math.sin(lat2);
        double angle =0;
        if(res>=1){
        		angle=Math.acos(1);
        		return Math.min(2*Math.PI-angle, angle);
        }
        else {
			if (res<=-1){
	        		angle=Math.acos(-1);
	        		return Math.min(2*Math.PI-angle, angle);
			}
        		else{
        				angle = Math.acos(res);
        				return Math.min(2*Math.PI-angle, angle);
        		
        		}
        }
	}
	
	/**
	 * Always throws: the former implementation was not safe.
	 */
	@Deprecated
	public static boolean intersectSegments (Point_3 p1,Point_3 q1,Point_3 p2,Point_3 q2){
		throw new Error("Old implementation: not safe");
	}
	
	/**
	 * True when arc p1-p2 and arc q1-q2 cross strictly, each pair lying on opposite sides of the
	 * plane through the origin and the other arc.
	 */
	public static boolean geodesicIntersection(Point_3 p1,Point_3 p2,Point_3 q1,Point_3 q2){
		
		// Arcs sharing an endpoint, in either pairing, never count as crossing.
		if(p1.equals(q1) || p2.equals(q2)){
			return false;
		}
		if(p1.equals(q2) || p2.equals(q1)){
			return false;
		}	
			
			Point_3 origin = new Point_3(0d,0d,0d);
		
			int orientation1 = GeometricOperations_3.orientation(origin,p1,p2,q1);
			
			int orientation2 = GeometricOperations_3.orientation(origin,p1,p2,q2);
	
			// A product of zero or more means q1 and q2 are on the same side of the plane, or one
			// lies in it, so there is no strict crossing.
			if(orientation1*orientation2>=0){
			return false;
		}
		int orientation3 = GeometricOperations_3.orientation(origin,q1,q2,p1);
		int orientation4 = GeometricOperations_3.orientation(origin,q1,q2,p2);
		if(orientation3*orientation4>=0){
			return false;
		}
		System.out.println("crossing: ("+p1+", "+p2+") - ("+q1+", "+q2+")");
	 	// After a crossing is printed, it is still rejected when both p1-q1 and p2-q2 are more
	 	// than 1.5 apart as measured by distanceFrom.
	 	if (p1.distanceFrom(q1).doubleValue()>1.5 && p2.distanceFrom(q2).doubleValue()>1.5)
	 		return false;
	 	return true;
	}
	
	/**
	 * Checks two faces that share an edge: it returns true when the normals built from the shared
	 * edge towards each face's remaining vertex have a non-negative dot product. The faces must
	 * share at least two vertex indices, or commonIndices.get(1) throws.
	 */
	public static boolean inSameSide(Face<Point_3> f1,Face<Point_3> f2,Polyhedron_3 mesh,AdjacencyListGraph g){
		
		LinkedList<Integer> commonIndices = new LinkedList<Integer>();
		LinkedList<Integer> l1 = new LinkedList<Integer>();
		int[] t1 =  f1.getVertexIndices(mesh);
		for (int i =0 ;i<f1.degree();i++){
			l1.add(t1[i]);
		}
		LinkedList<Integer> l2 = new LinkedList<Integer>();
		int[] t2 =  f2.getVertexIndices(mesh);
		for (int i =0 ;i<f2.degree();i++){
			l2.add(t2[i]);
		}
		int r1 =0;
		int r2 =0;
		// r1 ends as the last vertex of f1 not in f2, and r2 as the last vertex of f2 not shared;
		// for two triangles on one edge each is the single opposite vertex.
		for (int i=0;i<l1.size();i++){
			if (l2.contains(l1.get(i))){
				commonIndices.add(l1.get(i));
			}
			else
				r1= l1.get(i);
		}
		for (int i=0;i<l2.size();i++){
			if (!commonIndices.contains(l2.get(i))){
				r2= l2.get(i);
			}
		}
		Vector_3 v= new Vector_3(g.getNode(commonIndices.get(0)).getPoint(),g.getNode(commonIndices.get(1)).getPoint());
		Vector_3 v1= new Vector_3(g.getNode(commonIndices.get(1)).getPoint(),g.getNode(r1).getPoint());
		Vector_3 v2= new Vector_3(g.getNode(commonIndices.get(1)).getPoint(),g.getNode(r2).getPoint());
		if (v.crossProduct(v1).innerProduct(v.crossProduct(v2)).doubleValue() >=0)
			return true;
		return false;
	}
	
	/**
	 * True only when the faces share exactly two vertex indices, so faces meeting at one vertex or
	 * identical triangles are not adjacent.
	 */
	public static boolean areAdjacent(Face<Point_3> f1,Face<Point_3> f2,Polyhedron_3 mesh){
		
		LinkedList<Integer> commonIndices = new LinkedList<Integer>();
		LinkedList<Integer> l1 = new LinkedList<Integer>();
		int[] t1 =  f1.getVertexIndices(mesh);
		for (int i =0 ;i<f1.degree();i++){
			l1.add(t1[i]);
		}
		LinkedList<Integer> l2 = new LinkedList<Integer>();
		int[] t2 =  f2.getVertexIndices(mesh);
		for (int i =0 ;i<f2.degree();i++){
			l2.add(t2[i]);
		}
		for (int i=0;i<l1.size();i++){
			if (l2.contains(l1.get(i))){
				commonIndices.add(l1.get(i));
			}
		}
		if (commonIndices.size()==2)
			return true;
		return false;
	}
	
	/**
	 * Grows l in place: adds every mesh face that is adjacent to one of the first length faces of
	 * l, is not already in l and fails inSameSide with it. It then recurses on the enlarged list
	 * until a pass adds nothing and returns the same list object.
	 */
	public static LinkedList<Face<Point_3>> facesinsameside (LinkedList<Face<Point_3>> l , Polyhedron_3 mesh,AdjacencyListGraph g){
		int length = l.size();
		
		for (int i=0 ; i<length ; i++){
			for (int j =0 ; j<mesh.sizeOfFacets(); j++){
				if (!l.contains(mesh.facets.get(j)) && areAdjacent((Face<Point_3>) mesh.facets.get(j), l.get(i), mesh))
					if (!inSameSide((Face<Point_3>) mesh.facets.get(j), l.get(i), mesh, g)){
						l.add((Face<Point_3>) mesh.facets.get(j));
					}
			}
		}
		if (l.size() == length)
			return l;
		else
			return facesinsameside(l, mesh,g);
	}

	/**
	 * Reflects p across the plane through the origin with normal v. It builds the orthonormal
	 * basis (vortho1, vortho2, v), negates p's coordinate along v and maps back. Example:
	 * v=(0,0,1) gives vortho1=(0,-1,0), vortho2=(1,0,0); p=(1,2,3) yields X=-2, Y=1, Z=-3 and the
	 * result (1,2,-3).
	 */
	public static Point_3 computeSymetricPointtoPlane (Point_3 p,Vector_3 v){
		double norm = Math.sqrt(v.squaredLength().doubleValue());
		v= v.divisionByScalar(norm);
		// Its dot product with v cancels to zero term by term. When v lies on the x axis it is the
		// zero vector, so v must not be parallel to x.
		Vector_3 vortho1 = new Vector_3 (v.y*v.y,-v.x*v.y-v.z,v.y);
		
		double norm1 = Math.sqrt(vortho1.squaredLength().doubleValue());
		vortho1= vortho1.divisionByScalar(norm1);

		Vector_3 vortho2 = v.crossProduct(vortho1);
		double norm2 = Math.sqrt(vortho2.squaredLength().doubleValue());
		vortho2= vortho2.divisionByScalar(norm2);
		Vector_3 vp = new Vector_3(new Point_3(0d,0d,0d),p);
		double X = vp.innerProduct(vortho1).doubleValue();
		double Y = vp.innerProduct(vortho2).doubleValue();
		double Z = vp.innerProduct(v).doubleValue();
		Z=-Z;
		Point_3 q = new Point_3(X,Y,Z);
		// Columns are the basis vectors, so multiplying by (X,Y,Z) returns a point in world
		// coordinates.
		double [][] tab = {{vortho1.x,vortho2.x,v.x},{vortho1.y,vortho2.y,v.y},{vortho1.z,vortho2.z,v.z}};
		Matrix mat = new Matrix(tab);
		double [][] vecq = {{q.x},{q.y},{q.z}};
		Matrix res =  mat.times(new Matrix(vecq));
		return new Point_3 (res.get(0, 0),res.get(1, 0),res.get(2, 0));
	}
	/**
	 * Compute a Spherical Angle (Triangle PU PV, PU PW)
	 */

	public static double sphericalAngle (Point_3 pU, Point_3 pV, Point_3 pW){

		Vector_3 ex = new Vector_3 (1d,0d,0d);
		Vector_3 ey = new Vector_3 (0d,1d,0d);
		Vector_3 ez = new Vector_3 (0d,0d,1d);
		
		// The tolerance argument has no effect; v1 and v2 are unit vectors orthogonal to pU,
		// spanning its tangent plane.
		Vector_3 [] tangentialVectors= getTangentialVector(pU,0.01);
		Vector_3 v1 = tangentialVectors[0];
		Vector_3 v2 = tangentialVectors[1];
		Vector_3 deltaA = new Vector_3 (pU,pV);
		
		//projection of deltaA on the tangent plane at pU
		deltaA= new Vector_3 (deltaA.innerProduct(v1).doubleValue()*v1.innerProduct(ex).doubleValue()+deltaA.innerProduct(v2).doubleValue()*ex.innerProduct(v2).doubleValue(),deltaA.innerProduct(v1).doubleValue()*v1.innerProduct(ey).doubleValue()+deltaA.innerProduct(v2).doubleValue()*ey.innerProduct(v2).doubleValue(), deltaA.innerProduct(v1).doubleValue()*v1.innerProduct(ez).doubleValue()+deltaA.innerProduct(v2).doubleValue()*v2.innerProduct(ez).doubleValue());
		
		Vector_3 deltaB = new Vector_3 (pU,pW);
		//projection of deltaB on the tangent plane at pU
		deltaB= new Vector_3 (deltaB.innerProduct(v1).doubleValue()*v1.innerProduct(ex).doubleValue()+deltaB.innerProduct(v2).doubleValue()*ex.innerProduct(v2).doubleValue(),deltaB.innerProduct(v1).doubleValue()*v1.innerProduct(ey).doubleValue()+deltaB.innerProduct(v2).doubleValue()*ey.innerProduct(v2).doubleValue(), deltaB.innerProduct(v1).doubleValue()*v1.innerProduct(ez).doubleValue()+deltaB.innerProduct(v2).doubleValue()*v2.innerProduct(ez).doubleValue());
		
		double normA = Math.sqrt(deltaA.squaredLength().doubleValue());
		double normB = Math.sqrt(deltaB.squaredLength().doubleValue());
		double ip = deltaA.innerProduct(deltaB).doubleValue();
		
		if (normA*normB==0){
			System.err.println("Warning: division by zero (Spherical Angle)");
		}
		
		// When a projected vector has length zero, ip/0 is NaN, so neither clamp applies and the
		// NaN warning below fires.
		double costheta=  ip/(normA*normB);
		if (costheta >1){
			return 0;
		}
		if (costheta<-1){
			return Math.PI;
		}
		
		double result = Math.acos(ip/(normA*normB));
		if (Double.isInfinite(result))
			System.err.println("Warning: infinite numbers");
		if (Double.isNaN(result)){
			System.err.println("Warning: NaN number");
			System.out.println("Ip= "+ip+", normA= "+normA+", normB= "+normB);
			
		}
		
		return result;
	}
	
	/**
	 * Rotation matrix by angle about axis u by the right-hand rule (Rodrigues form); u is expected
	 * to be a unit vector. Example: u=(0,0,1), angle π/2 gives rows (0,-1,0), (1,0,0), (0,0,1).
	 */
	public static Matrix rotationMatrix(Vector_3 u,double angle){
		 
		double c = Math.cos (angle);
		double s = Math.sin (angle);
		double tab[][] = {{u.x*u.x*(1-c)+c,u.x*u.y*(1-c)-u.z*s,u.x*u.z*(1-c)+u.y*s},{u.x*u.y*(1-c)+u.z*s,u.y*u.y*(1-c)+c,u.y*u.z*(1-c)-u.x*s},{u.x*u.z*(1-c)-u.y*s,u.y*u.z*(1-c)+u.x*s,u.z*u.z*(1-c)+c}};
		return new Matrix (tab);
	}
	
	//the tolerance parameter is currently unused
	public static Vector_3 []  getTangentialVector(Point_3 p,double tolerance){
		Vector_3 [] TangentialVectors =new Vector_3[2];
		double [] coord = coord(p);
			double theta = coord[0];
		Vector_3 v1 =new Vector_3();
		Vector_3 v2 =new Vector_3();
		
		v1= new Vector_3(Math.cos(theta+Math.PI/2),Math.sin(theta+Math.PI/2),0d);
		v1=  v1.multiplyByScalar(1/Math.sqrt(v1.squaredLength().doubleValue()));
		v2= v1.crossProduct(new Vector_3 (new Point_3(0d,0d,0d),p) );
		v2= v2.multiplyByScalar(1/Math.sqrt(v2.squaredLength().doubleValue()));
		TangentialVectors[0]=v1;
		TangentialVectors[1]=v2;
		return TangentialVectors;
	}
	
	/**
	 * Returns {theta, phi}: azimuth in [0, 2π) from +x and polar angle from +z. Example: (0,-1,0)
	 * has y<0, so theta = 2π - acos(0) = 3π/2, and phi = π/2.
	 */
	public static double[] coord (Point_3 p){
		double[] result = new double[2];
		double norm= Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z);
		double norm2= Math.sqrt(p.x*p.x+p.y*p.y);
		double phi=Math.acos(p.z/norm);
		double theta = 0;
		if (p.y>=0)
			theta = Math.acos(p.x/norm2);
		else{
			theta =2*Math.PI- Math.acos(p.x/norm2);
		}
		result[0]=theta;
		result[1]=phi;
		return result;
	}
	
	/**
	 * Same as coord, except points within tol of the z axis map to the pole (0,0) when z>0 and to
	 * (0,π) otherwise, which avoids dividing by norm2 near zero.
	 */
	public static double[] coordbisbis (Point_3 p,double tol){
		double[] result = new double[2];
		double norm= Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z);
		double norm2= Math.sqrt(p.x*p.x+p.y*p.y);
		if(norm2<tol){
			if(p.z>0){
				result[0]=0d;
				result[1]=0d;
			}
			else{
				result[0]=0d;
				result[1]=Math.PI;
			}
			return result;
		}		
		double phi=Math.acos(p.z/norm);
		double theta = 0;
		if (p.y>=0)
			theta = Math.acos(p.x/norm2);
		else{

			theta =2*Math.PI- Math.acos(p.x/norm2);

		}
		result[0]=theta;
		result[1]=phi;
		return result;
	}

	/**
	 * Assumes unit-length points. A coordinate within tolcoord of ±1 snaps the point to that axis,
	 * checking z, then y, then x. Example: (0, 0.9999, 0.01) with tolcoord 0.001 gives (π/2, π/2).
	 */
	public static double[] coordbis (Point_3 p,double tolcoord){
		double[] result = new double[2];
		
		if (Math.abs(1-p.z.doubleValue())<tolcoord){
			result[0] = 0d;
			result[1] = 0d;
			return result;
		}
		if (Math.abs(-1-p.z.doubleValue())<tolcoord){
			result[0] = 0d;
			result[1] = Math.PI;
			return result;
		}
		if (Math.abs(1-p.y.doubleValue())<tolcoord){
			result[0]=Math.PI/2;
			result[1]=Math.PI/2;
			return result;
		}
		if (Math.abs(-1-p.y.doubleValue())<tolcoord){
			result[0]=3*Math.PI/2;
			result[1]=Math.PI/2;
			return result;
		}
		if (Math.abs(1-p.x.doubleValue())<tolcoord){
			result[0]=0d;
			result[1]=Math.PI/2;
			return result;
		}
		if (Math.abs(-1-p.x.doubleValue())<tolcoord){
			result[0]=Math.PI;
			result[1]=Math.PI/2;
			return result;
		}
				
		double norm= Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z);
		double norm2= Math.sqrt(p.x*p.x+p.y*p.y);
		double phi=Math.acos(p.z/norm);
		double theta = 0;
		if (p.y>=0)
			theta = Math.acos(p.x/norm2);
		else{
			theta =2*Math.PI- Math.acos(p.x/norm2);
		}
		result[0]=theta;
		result[1]=phi;
		return result;
	}
	
}
