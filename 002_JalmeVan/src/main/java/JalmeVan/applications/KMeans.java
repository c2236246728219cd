package JalmeVan.applications;

import java.util.Arrays;

/*
 *
 * Class implementing the K means algorithm
 * 
 */
public class KMeans {	
		
		//coordinates of the input points: the buck of coordinates in a dimension is stored into a single double[]
		double[][] coords;
		//number of points considered
		int n;
		//dimension of the points considered
		int dim;
		//number of object groups to form
		int k;
				
		//for each point, gives the number of its group
		int[] groupIndex;	
		//For each group, gives the position of its centroid
		double[][] groupCentroids;
		//working array used for the recomputation of groupIndex
		double[] squaredDist;
		//For each element, gives the smallest squared distance between it and any centroid
		double[] bestSquaredDist;
		//For each group, its size
		int[] groupSize;
		//Array used to keep track of the best partition
		int[] bestGroupIndex;
		//For the best partition, gives the size of each group
		int[] bestGroupSize;				
		//Quality factor for the current partition, describing its value as a K-Means criterion
		//(the lower, the better)
		double quality;
		//Quality factor for the best partition found, considered as a K-Means criterion
		//(the lower, the better)
		double bestQuality;
		
		public KMeans(double[][] coords, int n, int dim, int k){
			this.n = n;
			this.dim = dim;
			this.k = k;	
			
			// coords is indexed [dimension][point] and is held by reference, not copied.
			this.coords = coords;
			
			groupIndex=new int[n];
			groupCentroids=new double[k][dim];
			squaredDist=new double[n];
			bestSquaredDist=new double[n];
			groupSize=new int[k];
			
			bestGroupIndex=null;
			// Starting at infinity lets any finite quality from the first trial be kept. Until a
			// trial is kept, getPartitionning returns two nulls.
			bestQuality=Double.POSITIVE_INFINITY;
			bestGroupSize=null;
		}
		
		/*
		 * Computes several KMeans for different initializations, the best partition found is recovered through
		 * a getPartitionning method
		 * @param times the number of trials for KMeans
		 */
		public void trySeveralTimes(int times)
		{
			for(int t=0;t<times;t++){
				
				initialize();
				// This runs a fixed k*k rounds with no convergence test; k=3 gives 9 rounds.
				iterate(k*k);
				
				// This sums the squared distances from the last reassignGroup, measured to the
				// centroids as they were before the final recomputeCentroid.
				quality=0;
				for(int i=0;i<n;i++){
					quality+=bestSquaredDist[i];
				}
				
				// The strict comparison keeps the earlier partition on ties.
				if(quality<bestQuality){
					bestQuality=quality;
					//we swap bestGroupIndex and groupIndex so we don't have
					//to copy an array to the other
					bestGroupIndex=groupIndex;
					// Fresh arrays stop the next trial from overwriting the stored best partition.
					groupIndex=new int[n];
					//We do the same for group size
					bestGroupSize=groupSize;
					groupSize=new int[k];
					
				}	
			}
		}
		
		/*
		 * Initialize the process by choosing random centroids
		 */
		public void initialize(){
			for(int i=0;i<k;i++){
				// Math.random() is below 1, so index stays in 0..n-1. The same point can seed
				// several centroids.
				int index=(int)(n*Math.random());
				for(int j=0;j<dim;j++)
					groupCentroids[i][j]=coords[j][index];
			}
		}
		
	
		/*
		 * Iteratively reassigning points for a fixed number of turns
		 * @param turns the number of iterations
		 */
		public void iterate(int turns)
		{
			for(int t=0;t<turns;t++)
			{
				reassignGroup();
				recomputeCentroid();
			}
		}
				
		/*
		 * Gets the best partition found through the successive KMeans, given as an Array1 of size 2 :
		 * Array1[0]=int[] containing for each element the index of the group it belongs to
		 * Array1[1]= int[]: gives for each group its size	
		 */ 
		public int[][] getPartitionning()
		{
			// The stored arrays are returned directly, not copied.
			int[][] res=new int[2][];
			res[0]=bestGroupIndex;
			res[1]=bestGroupSize;
			return res;
		}

		/*
		 * Reassigns each point to its closest group centroid 
		 */
		private void reassignGroup()
		{	
			// Infinity lets the first centroid set groupIndex for every point with a finite
			// distance.
			Arrays.fill(bestSquaredDist,Double.POSITIVE_INFINITY);
			for(int l=0;l<k;l++)
			{
				Arrays.fill(squaredDist,0);
				
				//Computing squared distances
				for(int d=0;d<dim;d++)
				{
					// Centroid (1,2) and point (4,6) give 9+16=25.
					double cpos=groupCentroids[l][d];
					for(int m=0;m<n;m++){
						double dist=cpos-coords[d][m];
						squaredDist[m]+=dist*dist;
					}
				}
				
				//Look for the minimum value
				for(int m=0;m<n;m++){
					// The strict comparison gives ties to the lowest centroid index.
					if(bestSquaredDist[m]>squaredDist[m]){
						groupIndex[m]=l;
						bestSquaredDist[m]=squaredDist[m];
					}
				}
			}
		}
		
		/*
		 * Recomputes the position of each group centroid, considering the points currently belonging to it
		 */
		private void recomputeCentroid()
		{
			Arrays.fill(groupSize,0);
			for(int m=0;m<n;m++){
				groupSize[groupIndex[m]]++;
			}
			
			// An empty group keeps its centroid, so that it can win points again.
			for(int l=0;l<k;l++)
				if(groupSize[l]>0)
					Arrays.fill(groupCentroids[l],0);
			
			for(int d=0;d<dim;d++){
				for(int m=0;m<n;m++){
					// Coordinates are summed per dimension, then divided by group size; points
					// (0,0) and (2,4) give centroid (1,2).
					groupCentroids[groupIndex[m]][d]+=coords[d][m];
				}
				for(int l=0;l<k;l++){
					if(groupSize[l]>0)
						groupCentroids[l][d]/=groupSize[l];
				}
			}
		}

}
