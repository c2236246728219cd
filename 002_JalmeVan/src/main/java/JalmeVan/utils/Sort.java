package JalmeVan.utils;

import java.util.Arrays;

/**
 * Merge-sort based ordering and sorting of arrays, reusing internal buffers.
 */
public class Sort {

	/**
	 * boolean array used in sorting to mark the elements that have already been moved
	 */
	boolean[] seen; 
	
	/**
	 * integer array needed to sort the elements of a list
	 */
	int[] temp;
	
	/**
	 * temporary variable used in sorting
	 */
	int[] swap;
	
	/**
	 * A new or an existing Sort instance.
	 */
	public Sort(){}
	
	/**
	 * A new Sort instance that initiates instance bounds to given values.
	 * @param n - the length of all internal buffers
	 */
	public Sort(int n){
		// swap is never allocated; it only aliases order or temp during passes.
		temp = new int[n];
		seen = new boolean[n];
	}
	
	/**
	 * Drops both buffers and allocates fresh ones of length len.
	 */
	public void changeBuffer(int len, boolean force){
		temp = new int[len];
		seen = new boolean[len];
	}
	
 /* 
  * --------------------------------------------
  * 
  *                   ORDERING
  * 
  * --------------------------------------------
  */
	
	/**
	 * Given an array of integers i, s.t. ex: i[k] = 2, we need
	 * to replace the value 2 by kth smallest element 's index
	 * 
	 * ex: i = 4 5 1 2 
	 *    out = 2 3 0 1
	 * 
	 * @param i: an array of indices that we wish to sort
	 * @return the new order
	 * 
	 */
	public int[] SingleArrayOrder(int[] i){
		return SingleArrayOrder(i,0,i.length);
	}
	
	public int[] SingleArrayOrder(int[] i, int n){
		return SingleArrayOrder(i,0,n);
	}
	
	/**
	 * n is an end index, not a length: positions off to n-1 are ordered. The result gives, for
	 * each rank, the index relative to off. Ties keep their original order.
	 */
	public int[] SingleArrayOrder(int[] i, int off, int n){
		n-=off; //the new length!
		int[] order = new int[n]; 
		// temp is scratch reused between calls. order is fresh and is always the array returned,
		// because each pass swaps the two arrays. The swap below is made when the number of merge
		// passes is odd. For n = 3 there is one pass at scope 2, and numberOfLeadingZeros(2) = 30
		// is even. For n = 5 there are two passes, and numberOfLeadingZeros(4) = 29 is odd.
		if(temp == null || n > temp.length) temp = new int[n];
		
		//if the number of merge passes is odd
		if(Integer.numberOfLeadingZeros(n-1)%2 == 0){
			//make sure this is the one returned at the end..
			//this saves one copy at the end
			swap = order;
			order = temp;
			temp = swap;
		}
		
		int k;
		//this is the first step
		//compare every consecutive pairs
		for(k = 0; k < n-1; k+=2){//iterate through the consecutive values in the array
			if(i[k+off]>i[k+1+off]){  //the array might might have a offset!
				order[k+1] =  k;    //keep the links, and do a greater and equals or smaller condition
				order[k] =  k+1;
			}
			else{ 
				order[k]=k;    
				order[k+1]=k+1;
			}
		}
		
		//this is to make sure we don't miss the last sub-array of lenght 1, in the case n is odd.
		if(n % 2 == 1) order[n-1] = n-1;
		
		int scope;
		int start;
		int mid;
		int end;
		
		// Each pass merges adjacent sorted runs of length scope into runs of length 2*scope.
		for(scope = 2; scope < n; scope <<= 1){
			start = 0;	
			mid = start + scope;
			end = start + 2*scope;

			//basically, the comparison criteria works by sorting a small subarray with a linear scan
			while(mid < n){
				// The last right run may be shorter than scope.
				if(end > n) end = n;
				
				//s = scan start, m - mid scan
				int s = start;
				int m = mid;
				
				k = start;
				
				//a linear scan for the partial ordering
				//basically, whenever either the start or mid is less than the other, we implicitly cut the growing edge, and add the small to the sorted part
				while(s < mid && m < end){
					// Strict comparison takes from the left run on ties, which keeps the sort
					// stable.
					if(i[order[s]+off]>i[order[m]+off]){
						temp[k] = order[m];
						m++;
						
					}else{
						temp[k] = order[s];
						s++;
					}
					
					k++;
				}
				
				//danger, Will Robinson; edge cases 
				if(s == mid)
					while(m < end){
						temp[k] = order[m];
						m++;
						k++;
				}else if(m == end) 
					while(s < mid){
						temp[k] = order[s];
						
						s++;
						k++;
				}

				//we got to determine the very last step if n is odd in the BigO sorting step; or rather the second last step of including the very last array
				// scope represents the jump 2^i from the basis, i.e. in the very beginning as scope=2; two consecutive array sorted, with the third left out. Next step, the 4 first are sorted, the 5th being left out
				//one thing we can do is thus only keep the last array which is now n-2^k. This doesn't imply anything, since the mid-scope moves will grow in size as they follow the basis' pattern.

				start = end;
				mid = start + scope;
				end = start + 2*scope;
			}

			//basically just copy the step
			for(k = start;	k < n; k++)
				temp[k] = order[k];
			
			// The merged result becomes order, and the previous order becomes scratch for the next
			// pass.
			swap = order;
			order = temp;
			temp = swap;
		}
		return order;
	}	
	
	public int[] SingleArrayOrder(double[] v){
		return SingleArrayOrder(v,0,v.length);
	}	
	
	public int[] SingleArrayOrder(double[] v, int n){
		return SingleArrayOrder(v,0,n);
	}	
	
	/**
	 * Same algorithm as the int version. n is an end index, and the returned array is never the
	 * internal buffer.
	 */
	public int[] SingleArrayOrder(double[] v, int off, int n){
		n-=off; 
		int[] order = new int[n];
		if(temp == null || n > temp.length) temp = new int[n];
		// Odd pass count check: see the int version for worked values.
		if(Integer.numberOfLeadingZeros(n-1)%2 == 0){
			swap = order;
			order = temp;
			temp = swap;
		}

		int k;
		for(k = 0; k < n-1; k+=2){
			if(v[k+off]>v[k+1+off]){
				order[k+1] =  k;
				order[k] =  k+1;
			}
			else{ 
				order[k]=k;
				order[k+1]=k+1;
			}
		}

		if(n % 2 == 1) order[n-1] = n-1;

		int scope;
		int start;
		int mid;
		int end;

		for(scope = 2; scope < n; scope <<= 1){
			start = 0;	
			mid = start + scope;
			end = start + 2*scope;

			while(mid < n){
				if(end > n) end = n;

				int s = start;
				int m = mid;

				k = start;

				while(s < mid && m < end){
					if(v[order[s]+off]>v[order[m]+off]){
						temp[k] = order[m];
						m++;
					}else{
						temp[k] = order[s];
						s++;
					}

					k++;
				}

				if(s == mid)
					while(m < end){
						temp[k] = order[m];
						m++;
						k++;
				}else if(m == end) 
					while(s < mid){
						temp[k] = order[s];
						s++;
						k++;
				}

				start = end;
				mid = start + scope;
				end = start + 2*scope;
			}

			for(k = start;	k < n; k++)
				temp[k] = order[k];

			swap = order;
			order = temp;
			temp = swap;
		}
		return order;
	}


	/**
	 * Lexicographic comparison of positions s and m, with i[0] as the primary key and later arrays
	 * breaking ties. Returns 0 only when all arrays agree.
	 */
	private int compare(int[][] i, int s, int m){
		for(int k = 0; k < i.length; k++){
			if(i[k][s] > i[k][m]) return 1;
			if(i[k][s] < i[k][m]) return -1;
		}
		return 0;
	}	
	
	/**
	 * Orders positions across all arrays of i together, as one key per position; n is an end
	 * index.
	 */
	public int[] MultipleArrayLexiOrder(int[][] i, int off, int n){
		n-=off;
		int[] order = new int[n];
		if(temp == null || n > temp.length) temp = new int[n];
		if(Integer.numberOfLeadingZeros(n-1)%2 == 0){
			swap = order;
			order = temp;
			temp = swap;
		}
		
		int k;
		for(k = 0; k < n-1; k+=2){
			if(compare(i,off+k,off+k+1)==1){
				order[k+1] =  k;    //keep the links, and do a greater and equals or smaller condition
				order[k] =  k+1;
			}
			else{ 
				order[k]=k;    
				order[k+1]=k+1;
			}
		}
		
		if(n % 2 == 1) order[n-1] = n-1;
		
		int scope;
		int start;
		int mid;
		int end;
		
		for(scope = 2; scope < n; scope <<= 1){
			start = 0;	
			mid = start + scope;
			end = start + 2*scope;
			while(mid < n){
				if(end > n) end = n;
				
				int s = start;
				int m = mid;
				k = start;	
				while(s < mid && m < end){
					if(compare(i,off+order[s],off+order[m])==1){
						temp[k] = order[m];
						m++;
						
					}else{
						temp[k] = order[s];
						s++;
					}
					
					k++;
				}
				
				if(s == mid)
					while(m < end){
						temp[k] = order[m];
						m++;
						k++;
				}else if(m == end) 
					while(s < mid){
						temp[k] = order[s];
						
						s++;
						k++;
				}
				
				start = end;
				mid = start + scope;
				end = start + 2*scope;
			}
			
			for(k = start; k < n; k++)
				temp[k] = order[k];
			
			swap = order;
			order = temp;
			temp = swap;
		}
		return order;
	}
	
	public int[] MultipleArrayLexiOrder(int[][] i, int n){
		return MultipleArrayLexiOrder(i,0,n);
	}	

	public int[] MultipleArrayLexiOrder(int[][] i){
		return MultipleArrayLexiOrder(i,0,i[0].length);
	}	
	
 /* 
  * --------------------------------------------
  * 
  *                   APPLYING
  * 
  * --------------------------------------------
  */
	
	public void applyOrder(int[] order, double[] v, int off, int n){
		// Rearranges v[off..n) so that slot k receives the old element at order[k]. For order 2 3
		// 0 1 applied to 4 5 1 2, this gives 1 2 4 5. Each permutation cycle is followed once,
		// with seen marking slots already placed.
		n-=off;
		if(seen != null && n <= seen.length)
			Arrays.fill(seen, 0, n, false);
		else seen = new boolean[n];
		
		double swapv;
		int j,k;
		
		for(j = 0; j < n; j++){
			if(!seen[j]){
				swapv = v[off+j];
				k = j;
				seen[j] = true;
				// The cycle closes when it points back to j; the saved first value fills the last
				// slot.
				while(j != order[k]){
					v[off+k] = v[off+order[k]];
					k = order[k];
					seen[k] = true;
				}
				v[off+k] = swapv;
			}
		}
	}
	
	public void applyOrder(int[] order, double[] v, int n){
		applyOrder(order,v,0,n);
	}
	
	public void applyOrder(int[] order, boolean[] b, int off, int n){
		n-=off;
		if(seen != null && n <= seen.length)
			Arrays.fill(seen, 0, n, false);
		else seen = new boolean[n];
		
		boolean swapb;
		int j,k;
		
		for(j = 0; j < n; j++){
			if(!seen[j]){
				swapb = b[off+j];
				k = j;
				seen[j] = true;
				while(j != order[k]){
					b[off+k] = b[off+order[k]];
					k = order[k];
					seen[k] = true;
				}
				b[off+k] = swapb;
			}
		}
	}
	
	public void applyOrder(int[] order, boolean[] b, int n){
		applyOrder(order,b,0,n);
	}
	
	public void applyOrder(int[] order, int[] i, int off, int n){
		n-=off;
		if(seen != null && n <= seen.length)
			Arrays.fill(seen, 0, n, false);
		else seen = new boolean[n];
		
		int swapi;
		int j, k;
		
		for(j = 0; j < n; j++){
			if(!seen[j]){
				swapi = i[off+j];
				k = j;
				seen[j] = true;
				while(j != order[k]){
					i[off+k] = i[off+order[k]];
					k = order[k];
					seen[k] = true;
				}
				i[off+k] = swapi;
			}
		}
	}
	
	public void applyOrder(int[] order, int[] i, int n){
		applyOrder(order,i,0,n);
	}

	/**
	 * Each array is permuted on its own; seen is reset for every one.
	 */
	public void applyOrder(int[] order, int[][] i, int off, int n){
		for(int k = 0; k < i.length; k++)
			applyOrder(order,i[k],off,n);
	}	
	
	public void applyOrder(int[] order, int[][] i, int n){
		applyOrder(order,i,0,n);
	}	
	
	/**
	 * After flush, the next ordering or applyOrder call allocates new buffers.
	 */
	public void flush(){
		seen = null;
		swap = null;
		temp = null;
	}
	
 /* 
  * --------------------------------------------
  * 
  *                   SORTING
  * 
  * --------------------------------------------
  */
	
	/**
	 * i gets sorted. Duh!
	 */
	public void sort(int[] i){
		sort(i,0,i.length);
	}
	
	public void sort(int[] i, int n){
		sort(i,0,n);
	}
	
	/**
	 * Ordering first and then permuting in place; n is an end index here as well.
	 */
	public void sort(int[] i, int off, int n){
		applyOrder(SingleArrayOrder(i,off,n),i,off,n);
	}
	
	public void sort(double[] v){
		sort(v,0,v.length);
	}	
	
	public void sort(double[] v, int n){
		sort(v,0,n);
	}	
	
	public void sort(double[] v, int off, int n){
		applyOrder(SingleArrayOrder(v,off,n),v,off,n);
	}
	
	public void sort(int[][] i){
		sort(i,0,i[0].length);
	}	
	
	public void sort(int[][] i, int n){
		sort(i,0,n);
	}	
	
	public void sort(int[][] i, int off, int n){
		applyOrder(MultipleArrayLexiOrder(i,off,n),i,off,n);
	}
	
 /* 
  * --------------------------------------------
  * 
  *      Merging Cores, Single And Array
  * 
  * -------------------------------------------
  */	
	
	public int[] SingleArrayMergeOrder(int[] i, int start, int mid, int end){
		// Both [start, mid) and [mid, end) must already be sorted. Returns a merge order with
		// indices relative to start, taking from the left run on ties.
		int[] order = new int[end-start];	
		
		//s = scan start, m - mid scan
		int s = start;
		int m = mid;

		int k = 0;

		//a linear scan for the partial ordering
		//basically, whenever either the start or mid is less than the other, we implicitly cut the growing edge, and add the small to the sorted part
		while(s < mid && m < end){
			if(i[s]>i[m]){
				order[k] = m-start;
				m++;
				
			}else{
				order[k] = s-start;
				s++;
			}
			
			k++;
		}
		
		//danger, Will Robinson; edge cases 
		if(s == mid){
			while(m < end){
				order[k] = m-start;
				m++;
				k++;
			}
			return order;
		}else if(m == end){
			while(s < mid){
				order[k] = s-start;
				
				s++;
				k++;
			}
			return order;
		}
		
		//anyway, if it doesn't hold, then return the order starting from 0.
		return order;
	}
	
	public int[] SingleArrayMergeOrder(double[] v, int start, int mid, int end){
		int[] order = new int[end-start];	
		
		//s = scan start, m - mid scan
		int s = start;
		int m = mid;

		int k = 0;

		while(s < mid && m < end){
			if(v[s]>v[m]){
				order[k] = m-start;
				m++;
				
			}else{
				order[k] = s-start;
				s++;
			}
			
			k++;
		}
		
		if(s == mid){
			while(m < end){
				order[k] = m-start;
				m++;
				k++;
			}
			return order;
		}else if(m == end){
			while(s < mid){
				order[k] = s-start;
				
				s++;
				k++;
			}
			return order;
		}
		
		return order;
	}
	
	public int[] MultipleArrayMergeLexiOrder(int[][] i, int start, int mid, int end){
		int[] order = new int[end-start];	
		
		//s = scan start, m - mid scan
		int s = start;
		int m = mid;

		int k = 0;

		while(s < mid && m < end){
			if(compare(i,s,m)==1){
				order[k] = m-start;
				m++;
				
			}else{
				order[k] = s-start;
				s++;
			}
			
			k++;
		}
		
		if(s == mid){
			while(m < end){
				order[k] = m-start;
				m++;
				k++;
			}
			return order;
		}else if(m == end){
			while(s < mid){
				order[k] = s-start;
				
				s++;
				k++;
			}
			return order;
		}
		
		return order;
	}
	
}
