package JalmeVan.linearalgebra;

public class TraceEstimator {

	Matrix A;   //System matrix

	VectorOperations VO = new VectorOperations();

	int n;               //Size of the matrix
	int sampleSize;		 //Number of samples drawn
	double sum;
	double lastEstimate;     
	double[] sampledVector; 

	public TraceEstimator() {
		reset();
	}

	public TraceEstimator(Matrix A) {
		this();
		setMatrix(A);
	}

	//Resets: sample size and sum
	public void reset() {
		sampleSize = 0;
		sum = 0;

	}

	/**
	 * n is taken from the height, so sampled vectors have one entry per row of A.
	 */
	public void setMatrix(Matrix A) {
		this.A = A;	
		n = A.getHeight(); 
	}

	public void runKtimes(int K) {
		while(K>0) {
			// Each pass draws a fresh Rademacher vector z of length n and adds the sample z^T A z to sum.
			sampledVector = VO.randomRademacherVector(n);
			sum += VO.bilinearProduct(sampledVector, A, sampledVector);
			sampleSize++;
			K--;		
		}        
	}

	public double getEstimate(){
		// With no samples this is 0/0, which gives NaN.
		return sum / sampleSize;
	}
}
