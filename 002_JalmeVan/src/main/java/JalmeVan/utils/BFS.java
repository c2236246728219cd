package JalmeVan.utils;

import JalmeVan.core.sparsematrices.SparseArray;

import java.util.Arrays;

/**
 * Breadth-first search over the rows of graph, with nextNodes as the queue: slots [out, in) are
 * pending and [0, out) are already expanded. A node is queued at most once, so n slots are enough.
 */
public class BFS {

	public int n;
	public boolean[] visited;
	public int[] nextNodes;

	public int in;
	public int out;
	
	public SparseArray graph;
	public int[] origin;
	
	public BFS(int n, SparseArray graph){
		this.n = n;
		visited = new boolean[n];
		nextNodes = new int[n];
		this.graph = graph;
	}
	
	public void init(int n){
		this.n = n;
		// Buffers are reused across searches; when they are longer than n, only the first n
		// visited flags are cleared.
		if(visited.length < n)
			visited = new boolean[n];
		else Arrays.fill(visited, 0, n, false);
		if(nextNodes.length < n)
			nextNodes = new int[n];
		in = 0;
		out = 0;
	}
	
	/**
	 * init with observing of where we come from
	 */
	public void initWithOrigin(int n) {
		init(n);
		if(origin == null || origin.length < n)
			origin = new int[n];	
		// Every node starts as its own origin, so the root keeps origin[root] == root, and
		// idealRoot's walk back to the root can step onto it twice without leaving it.
		for (int i=0; i < n; i++)
			origin[i] = i;
	}
	
	public void addToQueue(int i){
		if(!visited[i]){
			this.nextNodes[in] = i;
			visited[i] = true;
			in++;
		}
	}
	
	public void runOnce(){
		int i = nextNodes[out];
		out++;
		for(int j : graph.getRow(i)){
			if(!visited[j])
				addToQueue(j);
		}	
	}
	
	/**
	 * 'from' is marked visited when it is queued, so searchFor(from, from) returns true at once.
	 */
	public boolean searchFor(int goal, int from){
		addToQueue(from);
		return searchFor(goal);
	}
		
	public boolean searchFor(int goal){
		while(!visited[goal] && (out < in))
			runOnce();
		return visited[goal];
	}
	
	public int furthestAway(int from){
		addToQueue(from);
		while(out < in){
			runOnce();
		}
		// Nodes are queued in order of hop count, so the last one queued is among the furthest
		// from 'from' within its component.
		return nextNodes[in-1];
	}

	/**
	 * searches for a maximum distance node, and then searches for the longest path from that max-distance node
	 * it returns the center of the longest path
	 */
	public int idealRoot()  {
		init(n);								//init default BFS
		int first = furthestAway(0);
		
		initWithOrigin(n);
		addToQueue(first);
		
		while(out < in){
			runOnceComputeOrigins();
		}
		
		//let's just pick two different pointers
		int middle = nextNodes[in-1];
		int other = middle;
		// other takes two steps per loop and middle takes one, so middle stops halfway. On path
		// a-b-c-d-e searched from a, middle goes e, d, c.
		while( other != first ) {
			other = origin[other];
			
			//if there is an even number, then the middle needs to get updated twice -> one will be right
			other = origin[other];
			middle = origin[middle];
		}
		
		return middle;
	}
	
	/**
	 * same as runOnce, but will set origin of next nodes 
	 */
	public void runOnceComputeOrigins() {
		int i = nextNodes[out];
		out++;
		for(int j : graph.getRow(i))
			if(!visited[j]) {
				addToQueue(j);
				origin[j] = i;
			}
	}

}
