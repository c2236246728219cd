/*
 * Keeps disjoint sets over vertices 0..n-1, using parent links and per-node subtree sizes. union
 * joins two roots by size, and find returns a root while flattening the path it walks. initialize
 * must run first, through the int constructor or directly, and it reuses arrays that are already
 * large enough. pos, current and vertex are scratch fields that every method overwrites.
 */
package JalmeVan.utils;

public   class UnionFind {

	int[] parents;
	int[] size;
	int pos,current,vertex,root1,root2,n;
	int[] pile;
	
	@Override
	public String toString() {
		StringBuffer sb= new StringBuffer();
		sb.append(parents[0]);
		for (pos=1;pos<n;pos++)
		sb.append(" "+parents[pos]);
		sb.append('\n');
		sb.append(size[0]);
		for (pos=1;pos<n;pos++)
		sb.append(" "+size[pos]);
		
		return sb.toString();
	}
	
	public  UnionFind() {
	}

	public UnionFind(int n) {
		initialize(n);
	}
	
	public void union(int node1,int node2) {
		root1=find(node1);
		root2=find(node2);
		if (root1!=root2) {
			// The smaller tree goes under the larger one, and a tie puts root2 under root1; this
			// keeps every path to a root at most floor(log2 n) links long.
			if (size[root1]<size[root2]) {
				parents[root1]=root2;
				size[root2]+=size[root1];
			} else {
				parents[root2]=root1;
				size[root1]+=size[root2];
			} 
		}
	}

	public int find(int node) {
		current=parents[node];
		pos=0;
		while (current!=node) {
			pile[pos++]=node;
			node=current;
			current=parents[node];
		}

		// Second pass (from tail to head)
		pos-=2;
		// pos holds the number of pushed nodes, and pile[pos-1] already points at the root, so
		// relinking starts one below it. A relinked node's subtree leaves its old parent
		// pile[pos+1], whose size shrinks by that amount. For the path a->b->root, pile is [a,b]:
		// a moves under root and size[b] loses size[a].
		while (pos>=0) {
			parents[pile[pos]]=current;
			size[pile[pos+1]]-=size[pile[pos]];
			pos--;
		}
		return current;
	}

	public int countConnexComponents() {
		int count=0;
		
		// Use find for computing each connex component
		for (vertex=0;vertex<n;vertex++) {
			if (vertex==find(vertex)) {
				count++;
			}
		}
		
		return count;
	}

	public int[] getConnexComponents() {
		int l=0;
		int[] res2;
		int[] res=new int[1];

		// Use find for computing each connex component
		for (vertex=0;vertex<n;vertex++) {
			if (vertex==find(vertex)) {
				// The buffer starts at one slot and doubles when full, so roots found one after
				// another fill 1, 2 and then 4 slots.
				if (l==res.length) {
					res2=new int[res.length<<1];
					for (current=0;current<l;current++)
						res2[current]=res[current];
					res=res2;
					res2=null;
				} 
				res[l]=vertex;
				l++;
			}
		}

		// Truncate the result array from its empty cells
		res2=new int[l];
		for (current=0;current<l;current++)
			res2[current]=res[current];
		return res2;
	}
	
	public void initialize(int n) {
		this.n=n;
		if (parents==null || parents.length<n) {
			parents=new int[n];
		}
		if (size==null || size.length<n) {
			size=new int[n];
		}
		for (pos=0;pos<n;pos++) {
			parents[pos]=pos;
			size[pos]=1;
		}
		// pile needs one slot per non-root node on a path, and 32-numberOfLeadingZeros(n) is
		// floor(log2 n)+1; for n=8 that gives 4 slots.
		if (pile==null || pile.length<(32-Integer.numberOfLeadingZeros(n))) {
			pile=new int[32-Integer.numberOfLeadingZeros(n)];
		}
	}

	public void flush() {
		parents=null;
		size=null;
		pile=null;
		n=0;
	}

}
