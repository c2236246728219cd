package JalmeVan.linearalgebra;

import java.util.Arrays;
import java.util.Random;

/**
 * 
 * Class gathering methods for operations on vectors represented as a table of doubles.
 *
 */

public final class VectorOperations {
	Random generator ;
	
	public VectorOperations()
	{
		// A fixed seed makes every default instance produce the same sequence from the methods
		// that use generator.
		generator = new Random(1L);
	}
	
	public VectorOperations(int seed)
	{
		generator = new Random(seed);
	}
	
	/**
	 * Euclidean scalar product of u and v
	 */
	public double dotProduct(double[] u, double[] v)
	{
		int n = u.length;
		// Unchecked lengths would silently drop or overrun entries, so a mismatch throws.
		if(n != v.length) throw new RuntimeException("Array length mismatch");
		double res = 0;
		for(int i=0 ; i<n ; i++) 
			res +=  u[i] * v[i];
		return res;
	}
	
	/**
	 * Scalar products of each vector of u with each vector of v.
	 */
	public double[][] dotProduct(double[][] u, double[][] v)
	{
		// res[i][j] pairs u[i] with v[j]; every pair must have equal lengths or the inner call
		// throws.
		double[][] res = new double[u.length][v.length];
		for(int i=0; i<u.length; i++)
			for(int j=0; j<v.length; j++)
				res[i][j] = dotProduct(u[i],v[j]);
		return res;
	}
	
	
	/**
	 * Transform the vector in place : u = d * u.
	 */	
	public void scale(double[] u, double d)
	{
		for ( int i = 0; i < u.length; i++ ) u[i] *= d;
		return;
	}
	
	/**
	 * Give a vector with coordinates multiplied by a given scalar.
	 */
	public double[] times(double[] u, double d)
	{
		double[] res = new double[u.length];
		for ( int i = 0; i < u.length; i++ ) res[i] = u[i] * d;
		return res;
	}
	
	/**
	 * The l^{\infty} distance from u to v.
	 */
	public double maxdist(double[] u, double[] v)
	{
		double[] w = minus(u,v);
		return maxNorm(w);
	}
	
	/**
	 * The Euclidean distance from u to v.
	 */
	public double dist(double[] u, double[] v)
	{
		double[] w = minus(u,v);
		return norm(w);
	}
	
	/**
	 * The infinite norm of u, i.e. the largest absolute value of its coordinates.
	 */
	public double maxNorm(double[] u)
	{
		// Starting at 0 makes an empty vector's norm 0. For [3, -5] the result is 5.
		double res = 0;
		for ( int i = 0; i < u.length; i++ )
			if ( res < u[i] ) res = u[i];
			else if (res < -u[i] ) res = -u[i];	
		return res;
	}
	
	/**
	 * The difference of vectors u and v.
	 */
	public double[] minus(double[] u, double[] v)
	{
		int n = u.length;
		if(n != v.length) throw new RuntimeException("Array length mismatch");
		double[] w = new double[n];
		for ( int i = 0; i < n; i++ )
			w[i] = u[i] - v[i];
		return w;
	}
	
	/**
	 * The sum of vectors u and v.
	 */
	public double[] add(double[] u, double[] v)
	{
		int n = u.length;
		if (n != v.length) throw new RuntimeException("Array length mismatch");
		double[] w = new double[n];
		for ( int i = 0; i < n; i++ )
			w[i] = u[i] + v[i];
		return w;
	}
	
	/**
	 * The squared Euclidean norm of u, i.e. its squared Euclidean distance from the origin.
	 */
	public double squaredNorm(double[] u)
	{
		return dotProduct(u,u);
	}
	
	/**
	 * The Euclidean norm of u, i.e. its Euclidean distance from the origin.
	 */
	public double norm(double[] u)
	{
		return Math.sqrt(squaredNorm(u));
	}
	
	/**
	 * Divides in place by the Euclidean norm; a zero vector turns into NaN entries.
	 */
	public void normalize(double[] u)
	{
		double l = norm(u);
		for( int i=0; i< u.length; i++){
			u[i] = u[i]/l;
		}
	}
	
	
	/**
	 * Gives a vector of size n with coordinates uniformly sampled in [0, 1).
	 */
	public double[] randomVector(int n) {
		double[] res = new double[n];	
		// Fills from the last coordinate down, so the first draw lands in res[n-1]. Changing the
		// order changes seeded results.
		for (n--; n>=0; n--)
			res[n] = generator.nextDouble();
		return res;
	}

	/**
	 * Gives a random unitary vector of size n with nonnegative coordinates.
	 */
	public double[] randomUnitVector(int n) {
		double[] res = new double[n];	
		// Uses Math.random, not generator, so the seed given to this object has no effect here.
		for (n--; n>=0; n--)
			res[n] = Math.random();
		normalize(res);
		return res;
	}
	
	/**
	 * Gives a random unitary vector of size n with the sum of its elements equalled to zero.
	 * Its distribution is not known for now, so it is "as random as possible".
	 */
	public double[] randomUnitSumZeroVector(int n) {
		double[] res = new double[n];	
		double sum = 0;
		for(int i=0; i<n; i++)
			sum += (res[i]=generator.nextDouble());
		// Subtracting the mean makes the entries sum to zero, and normalizing keeps that. Example:
		// [0.2, 0.6] has mean 0.4, giving [-0.2, 0.2] and then about [-0.707, 0.707]. With n = 1
		// the result is the zero vector, which becomes NaN.
		sum = sum / n;
		for (n--; n>=0; n--)	
			res[n] = res[n]-sum ;		
		normalize(res);
		return res;
	}
	
	/**
	 * Removes from u its component along p, i.e. projects u orthogonally
	 * onto the space orthogonal to p.
	 * Rewrites u on place.
	 */
	public void orthoProj(double[] u, double[] p)
	{
		// A zero p makes l a division by zero.
		double l = dotProduct(u,p) / squaredNorm(p);
		for( int i=0; i < u.length; i++)
			u[i] = u[i] - l * p[i];
		return;
	}	
	

	/**
	 * Orthogonally project a vector u onto the space orthogonal
	 * to an orthogonal family.
	 * Rewrites u on place.
	 */
	public void orthoProj(double[] u, double[][] orthoSpace)
	{
		// Projections are applied one after another; the result lies orthogonal to every vector
		// only when the family is mutually orthogonal.
		for( int i=0; i < orthoSpace.length; i++)
			orthoProj(u, orthoSpace[i]);
	}	
	
	
	/**
	 * Gives a constant vector of norm 1
	 */	
	public double[] constantUnitVector(int n)
	{
		double[] w = new double[n];	 
		// Each entry is 1/sqrt(n), so n = 4 gives 0.5 everywhere.
		double d = 1 / Math.sqrt(n);
		Arrays.fill(w, d);
		return w;
	}

	
	/**
	 * Gives a vector of size n with coordinates taken from {-1 , 1}
	 * AKA Rademacher Vector
	 */
	public double[] randomRademacherVector(int n) {
		double[] res = new double[n];
		// Uses Math.random, not generator, so the seed given to this object has no effect here.
		for(int i=0; i<n; i++)
			res[i] = Math.random()>=0.5 ? 1 : -1;
		return res;
	}

	/**
	 * Computes a barycenter of two vectors with given coefficients
	 * 
	 * @param u vector
	 * @param alpha weight of u
	 * @param v vector
	 * @param beta weight of v
	 * @return (alpha*u + beta*v) / (alpha + beta)
	 */	
	public double[] barycenter(double[] u, double alpha, double[] v, double beta)
	{
		int n = u.length;
		if ( n != v.length) throw new RuntimeException("Array length mismatch : "+u.length+" != "+v.length);
		// A zero total weight would divide by zero. Example: u=[0], alpha=1, v=[4], beta=3 gives
		// [3].
		if ( alpha + beta == 0) throw new RuntimeException ("Coefficients of a barycenter should not add up to zero");
		double[] w = new double[n];
		for (int i = 0; i < n; i++ )
			w[i] = (alpha*u[i] + beta*v[i]) / (alpha + beta);
		return w;
	}
	
	/**
	 * Gives the i-th vector of the canonical basis of size n.
	 */
	public double[] baseVector(int i, int n){
		double[] ei = new double[n];
		// i must lie in [0, n), otherwise this throws ArrayIndexOutOfBoundsException.
		ei[i]=1;
		return ei;
	}
	
	public double[] randomBaseVector(int n){
		// Math.random()*n is below n, so the index always lies in [0, n).
		return baseVector((int)(Math.random()*n),n);
	}
	
	/**
	 * Give the bilinear product between two vectors and a linear operator
	 * @param u a vector
	 * @param A the linear operator
	 * @param v the other vector
	 * @return u<Av>
	 */
	public double bilinearProduct(double[] u, Matrix A, double[] v){
		// A's width must equal v's length, and its height must equal u's length.
		double[] Av = A.times(v); 
		return dotProduct(u, Av);
	}

}
