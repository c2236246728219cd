package sd.graphalgorithms;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import sd.util.MeshAlgorithms;
import sd.util.SphericalGeometry;

/**
 * Computes three vertex disjoint paths between two vertices.
 *
 */
public class DisjointPaths
{
	static Random generator;

	public DisjointPaths()
	{
		// The static generator is shared, so every new instance resets it to the same seed-1
		// sequence.
		generator = new Random(1);
	}

	public static VertexPath[] getThreeShortestDisjointPaths(Polyhedron_3 mesh, Face f1, Face f2, int minDistance)
	{
		// check
		if(f1 == null || f2 == null)
			return null;

		// check adjacency
		boolean checkAdjacency = SphericalGeometry.areAdjacent(f1, f2, mesh);

		// The check runs before any vertex is created, so a thrown Error leaves the mesh
		// unchanged. Past this point the caller's mesh permanently gains two vertices.
		if(checkAdjacency)
			throw new Error("Error: the two faces are adjacent");


		// create special vertices
		mesh.createCenterVertex(f1, (Point_3)f1.getBarycenter());
		mesh.createCenterVertex(f2, (Point_3)f2.getBarycenter());
		mesh.isValid(false);

		// get the last two vertices (the newly created center vertices)
		Vertex u = (Vertex)mesh.vertices.get(mesh.sizeOfVertices()-2);
		// This relies on each createCenterVertex call appending its vertex to mesh.vertices. The
		// call order above therefore makes u the center of f1 and v the center of f2, and swapping
		// those calls swaps the poles.
		Vertex v = (Vertex)mesh.vertices.get(mesh.sizeOfVertices()-1);

		VertexPath[] disjointPaths = getThreeShortestDisjointPaths(mesh, u, v, minDistance);

		return disjointPaths;
	}

	public static VertexPath[] getThreeShortestDisjointPaths(Polyhedron_3 mesh, Vertex u, Vertex v, int minDistance)
	{
		System.out.print("Computing 3 disjoint paths...");
	
		if(u == null || v == null)
		{
			System.err.println("Warning: south/north poles not defined");
			return null;
		}
		long startTime = System.nanoTime();

		ArrayList<VertexPath> disjointPaths = new ArrayList<VertexPath>();
		VertexPath[] result = new VertexPath[3];

		// compute the shortest path
		VertexPath p1 = MeshAlgorithms.computeShortestPath(mesh, u, v);
		p1.isSimplePath(mesh);
		disjointPaths.add(p1);


		// compute the medium vertex on the path as (size/2)
		int cycleSize = p1.getVertices().size();
		// Integer division picks the middle vertex. Example: 7 vertices gives index 3, the exact
		// middle; 6 vertices gives index 3, the fourth.
		Vertex medium1 = p1.getVertices().get(cycleSize/2);
		
		LinkedList<Vertex> seedVertices = new LinkedList<Vertex>();
		seedVertices.add(medium1);
		int[] distances = MeshAlgorithms.getDistancesFromVertexSet(mesh, seedVertices);
		
		// build a path that contains all vertices closer than minDistance to the medium vertex
		VertexPath verticesToAvoid = new VertexPath();

		for(Object o:mesh.vertices)
		{
			Vertex x = (Vertex)o;
			// Only vertices strictly closer than minDistance are avoided, so minDistance <= 0
			// avoids nothing. Vertex indices must lie in 0..n-1 to address distances.
			if(distances[x.index]<minDistance)
				verticesToAvoid.add(x);
		}
		// The avoided set rides in the same list as p1, so it is passed to
		// computeShortestDisjointPath together with the real paths.
		disjointPaths.add(verticesToAvoid);

		// compute the second shortest path 
		VertexPath p2 = MeshAlgorithms.computeShortestDisjointPath(mesh, u, v, disjointPaths);

		// p2 is added before its avoided set is built, so p3 is computed against p1, both avoided
		// sets and p2.
		disjointPaths.add(p2);
		p2.isSimplePath(mesh);

		int cycleSize2 = p2.getVertices().size();
		Vertex medium2 = p2.getVertices().get(cycleSize2/2);

		LinkedList<Vertex> seedVertices2 = new LinkedList<Vertex>();
		seedVertices2.add(medium2);

		int[] distances2 = MeshAlgorithms.getDistancesFromVertexSet(mesh, seedVertices2);
		
		VertexPath verticesToAvoid2 = new VertexPath();

		for(Object o:mesh.vertices)
		{
			Vertex x = (Vertex)o;
			if(distances2[x.index]<minDistance)
				verticesToAvoid2.add(x);
		}
		disjointPaths.add(verticesToAvoid2);

		VertexPath p3 = MeshAlgorithms.computeShortestDisjointPath(mesh, u, v, disjointPaths);
		p3.isSimplePath(mesh);

		// copy results
		result[0] = p1;
		result[1] = p2;
		result[2] = p3;

		long endTime = System.nanoTime();
		// Example: 2,500,000,000 ns gives 2.5 seconds.
		double duration = (endTime - startTime) / 1e9; // divide by 1000000 to get milliseconds.
		System.out.println("done ("+duration+" seconds)");

		return result;
	}

	public static LinkedList<Halfedge> getSeparatingCycle(Polyhedron_3 mesh, Vertex u, Vertex v, int minDistance)
	{
		if(u == null || v == null)
		{
			return null;
		}

		long startTime = System.nanoTime();
		System.out.print("Computing separating cycle (edge separator)...");

		ArrayList<VertexPath> disjointPaths = new ArrayList<VertexPath>();
		VertexPath[] result = new VertexPath[2];

		// compute the shortest path
		VertexPath p1 = MeshAlgorithms.computeShortestPath(mesh, u, v);
		p1.isSimplePath(mesh);
		disjointPaths.add(p1);

		// get first edge on path
		Vertex u1 = p1.getVertices().get(1);
		// get(1) needs p1 to hold at least two vertices, so u and v must differ.
		Halfedge firstEdgeOnPath = null;

		// Starting from the halfedge leaving u, each getPrev().getOpposite() step moves to the
		// next halfedge leaving u until the walk returns to e. firstEdgeOnPath stays null if none
		// reaches u1.
		Halfedge e = u.getHalfedge().getOpposite();

		if(e.getVertex() == u1)
			firstEdgeOnPath = e;
		else
		{
			Halfedge pEdge = e.getPrev().getOpposite();
			while(pEdge != e && firstEdgeOnPath == null)
			{
				// check
				if(pEdge.getVertex() == u1)
					firstEdgeOnPath = pEdge;

				// update pEdge
				pEdge = pEdge.getPrev().getOpposite();
			}
		}

		// get last edge on path
		Vertex v1 = p1.getVertices().get(p1.getVertices().size()-2);
		// lastEdgeOnPath leaves v toward v1, so it is the opposite of p1's last halfedge rather
		// than that halfedge itself.
		Halfedge lastEdgeOnPath = null;
		e = v.getHalfedge().getOpposite();

		if(e.getVertex() == v1)
			lastEdgeOnPath = e;
		else
		{
			Halfedge pEdge = e.getPrev().getOpposite();
			while(pEdge != e && lastEdgeOnPath == null)
			{
				// check
				if(pEdge.getVertex() == v1)
				{
					lastEdgeOnPath = pEdge;
				}
				// update pEdge
				pEdge = pEdge.getPrev().getOpposite();
			}
		}

		// compute the medium vertex on the path as (size/2)
		int cycleSize = p1.getVertices().size();
		Vertex medium1 = p1.getVertices().get(cycleSize/2);
		
		LinkedList<Vertex> seedVertices = new LinkedList<Vertex>();
		seedVertices.add(medium1);

		// compute the distances from the medium vertex
		int[] distances = MeshAlgorithms.getDistancesFromVertexSet(mesh, seedVertices);

		VertexPath verticesToAvoid = new VertexPath();

		// With minDistance <= 0 the degree check is skipped and p2 only has to avoid p1, not the
		// ends of p1.
		if(minDistance>0)
		{
			int nV = mesh.sizeOfVertices();

			for(Object o:mesh.vertices)
			{
				Vertex x = (Vertex)o;
				if(distances[x.index]<minDistance)
					verticesToAvoid.add(x);
			}

			// the source and destination vertices must have degree at least 4
			int dU = mesh.vertexDegree(u);
			int dV = mesh.vertexDegree(v);

			if(dU<4 || dV<4)
				throw new Error("Warning: the source or destination vertices have degree 3");

			// always avoid the vertices beside the first and last edges on P1
			verticesToAvoid.add(firstEdgeOnPath.getPrev().getOpposite().getVertex());
			// For triangular faces, these are the third vertices of the two faces beside u->u1 and
			// beside v->v1. Degree at least 4 at u and v leaves each pole a neighbour outside u1
			// or v1 and these two, so p2 has a way out.
			verticesToAvoid.add(firstEdgeOnPath.getOpposite().getNext().getVertex());
			verticesToAvoid.add(lastEdgeOnPath.getPrev().getOpposite().getVertex());
			verticesToAvoid.add(lastEdgeOnPath.getOpposite().getNext().getVertex());

			disjointPaths.add(verticesToAvoid);
		}

		// compute the second shortest path 
		VertexPath p2 = MeshAlgorithms.computeShortestDisjointPath(mesh, u, v, disjointPaths);
		p2.isSimplePath(mesh);

		 // merge the two paths into a cycle
		  LinkedList<Halfedge> firstPath = (LinkedList<Halfedge>)p1.getEdgesOnPath(mesh);
		  LinkedList<Halfedge> secondPath = (LinkedList<Halfedge>)p2.getEdgesOnPath(mesh);

		  // Only the chord count is printed here. The return value does not affect the cycle.
		  checkChordsBetweenPaths(mesh, firstPath, secondPath);
		  // The arguments are swapped on purpose. p2 is reversed and appended to p1's halfedge
		  // list, which is modified in place and returned. The cycle runs u to v along p1 and back
		  // along p2.
		  firstPath = mergePaths(mesh, secondPath, firstPath);

		  long endTime = System.nanoTime();
		  double duration = (endTime - startTime) / 1e9; // divide by 1000000 to get milliseconds.
		  System.out.println("done ("+duration+" seconds)");

		// check
		boolean check = checkSeparatingCycle(mesh, firstPath, true);

		// return null if the cycle is not valid
		if(!check)
			return null;


		return firstPath;
	}


	/** 
	 * merge the two paths into a cycle (remove and change edge orientation in the left path and append to the right path)
	 * @param mesh
	 * @param leftPath
	 * @param rightPath
	 * @return
	 */
	public static LinkedList<Halfedge> mergePaths(Polyhedron_3 mesh, LinkedList<Halfedge> leftPath, LinkedList<Halfedge> rightPath)
	{
		// check
		if(leftPath == null || rightPath == null)
			return null;

		System.out.print("Merging paths into a cycle...");

		// get the left path (reverse orientation)
		Halfedge[] halfCycle = new Halfedge[leftPath.size()];
		int count = 0;
		for(Halfedge e:leftPath)
		{
			// Taking opposites in reverse order turns a u->v path into v->u. Example: d, e becomes
			// e', d'. rightPath is modified and returned, not copied.
			halfCycle[count] = e.getOpposite();
			count++;
		}

		// append the halfcycle to the right path  
		for(int i=halfCycle.length-1;i>=0;i--)
		{
			rightPath.add(halfCycle[i]);
		}

		System.out.println("done ["+rightPath.size()+" vertices]");

		return rightPath;
	}


	/** 
	 * compute a separating cycle from two disjoint paths
	 * @param mesh
	 * @param bottomPath
	 * @param topPath
	 * @return
	 */
	public static LinkedList<Halfedge> getSeparatingCycle(Polyhedron_3 mesh, LinkedList<Halfedge> bottomPath, LinkedList<Halfedge> topPath)
	{
		// check
		if(bottomPath == null || topPath == null)
			return null;

		System.out.print("Computing a separating cycle defined by two disjoint cycles...");
		long startTime = System.nanoTime();

		checkChordsBetweenPaths(mesh, bottomPath, topPath);
		
		LinkedList<Halfedge> cycle = new LinkedList<Halfedge>();
		
		// add first edge on right path
		Halfedge eRight = bottomPath.getFirst().getOpposite().getPrev().getOpposite();
		cycle.add(eRight);

		// append the top path
		int count = 0;
		int topSize = topPath.size();
		for(Halfedge e:topPath)
		{
			// skip first and last halfedge
			if(count!=0 && count!=topSize-1)
			{
				cycle.add(e);
			}
			count++;
		}

		// append the last edge on left path
		Halfedge eLeft = topPath.getLast().getPrev().getOpposite();
		cycle.add(eLeft);

		// get the bottom path (reverse orientation)
		Halfedge[] reverseBottomPath = new Halfedge[bottomPath.size()-2];
		count = 0;
		for(Halfedge e:bottomPath)
		{
			if(count!=0 && count!=bottomPath.size()-1)
			{
				reverseBottomPath[count-1] = e.getOpposite();
			}
			count++;
		}

		// append the reversed bottom path to the cycle
		for(int i=reverseBottomPath.length-1;i>=0;i--)
		{
			// The reversed interior of the bottom path runs back to the head of the first bottom
			// halfedge, which is where eRight starts, so the cycle closes. Example: bottom a->b,
			// b->c, c->d, d->e contributes d->c, c->b.
			cycle.add(reverseBottomPath[i]);
		}

		long endTime = System.nanoTime();
		double duration = (endTime - startTime) / 1e9; // divide by 1000000 to get milliseconds.
		System.out.print("done ("+duration+" seconds)");

		System.out.println("["+cycle.size()+" vertices]");

		return cycle;
	}


	/** 
	 * @param mesh
	 * @param bottomPath
	 * @param topPath
	 * @return true if there is at least a chord
	 */
	public static boolean checkChordsBetweenPaths(Polyhedron_3 mesh, LinkedList<Halfedge> bottomPath, LinkedList<Halfedge> topPath)
	{
		// check
		int nV = mesh.sizeOfVertices();
		int nE = mesh.sizeOfHalfedges();
		Halfedge  e;
		Vertex x;
		
		System.out.print("Checking paths...");
		
		boolean[] isEdgeOnTop = new boolean[nE];
		boolean[] isVertexOnPaths = new boolean[nV];

		for(Iterator<Halfedge> it = topPath.iterator();it.hasNext();)
		{
			e = it.next();
			
			x = e.getVertex();
			
			// mark edges on top as on cycle
			isEdgeOnTop[e.index] = true;
			// Both halfedges are marked so a path edge is never taken for a chord from either
			// direction.
			isEdgeOnTop[e.getOpposite().index] = true;

			// mark the two vertices of the edge as being on the paths
			isVertexOnPaths[x.index] = true;
			isVertexOnPaths[e.getOpposite().getVertex().index] = true;
		}

		boolean[] isEdgeOnBottom = new boolean[nE];

		// mark edges and vertices of the bottom path
		for(Iterator<Halfedge> it = bottomPath.iterator();it.hasNext();)
		{
			e = it.next();
			x = e.getVertex();
			
			// mark edges on bottom as on cycle
			isEdgeOnBottom[e.index] = true;
			isEdgeOnBottom[e.getOpposite().index] = true;

			isVertexOnPaths[x.index] = true;
			isVertexOnPaths[e.getOpposite().getVertex().index] = true;
		}
		
		int count = 0;
		for(Object o:mesh.halfedges)
		{
			Halfedge e1 = (Halfedge)o;
			// skip existing edges
			if(!isEdgeOnTop[e1.index] && !isEdgeOnBottom[e1.index])
				if(isVertexOnPaths[e1.getVertex().index] && isVertexOnPaths[e1.getOpposite().getVertex().index])
					count++;
		}
		
		System.out.println("["+count+" chords]");
		if(count==0)
			return false;
		else
			return true;
		
	}

	/** 
	 * @param mesh
	 * @param bottomPath
	 * @param topPath
	 * @param medium
	 * @return the left and right subpaths, or null if no chord is found
	 */
	public static LinkedList<Halfedge>[] removeChordsOnLeftSide(Polyhedron_3 mesh, LinkedList<Halfedge> bottomPath, LinkedList<Halfedge> topPath, int medium)
	{
		int nV = mesh.sizeOfVertices();
		int nE = mesh.sizeOfHalfedges();
		Halfedge  e;
		Vertex x;

		System.out.println("Computing chords on left side...");

		boolean[] isEdgeOnTop = new boolean[nE];
		boolean[] isEdgeOnBottom = new boolean[nE];
		boolean[] isChord = new boolean[nE];
		boolean[] isVertexOnPaths = new boolean[nV];
		Halfedge[] pTop = new Halfedge[topPath.size()];
		Halfedge[] pBottom = new Halfedge[bottomPath.size()];

		int countTop = 0;
		for(Iterator<Halfedge> it = topPath.iterator();it.hasNext();)
		{
			e = it.next();
			x = e.getVertex();

			// mark edges on top as on cycle
			isEdgeOnTop[e.index] = true;
			isEdgeOnTop[e.getOpposite().index] = true;

			isEdgeOnBottom[e.getOpposite().index] = true;

			// mark vertices of the edge as on the cycle
			isVertexOnPaths[x.index] = true;
			isVertexOnPaths[e.getOpposite().getVertex().index] = true;

			pTop[countTop] = e;
			countTop++;
		}	   	

		int countBottom = 0;
		for(Iterator<Halfedge> it = bottomPath.iterator();it.hasNext();)
		{
			e = it.next();
			x = e.getVertex();
			
			isEdgeOnBottom[e.index] = true;
			isEdgeOnBottom[e.getOpposite().index] = true;

			// mark vertices of the edge as on the cycle
			isVertexOnPaths[x.index] = true;
			isVertexOnPaths[e.getOpposite().getVertex().index] = true;

			pBottom[countBottom] = e;
			countBottom++;
		}

		int countChords = 0;
		// check chords
		for(Object o:mesh.halfedges)
		{
			Halfedge e1 = (Halfedge)o;
			// skip existing edges
			if(!isEdgeOnTop[e1.index] && !isEdgeOnBottom[e1.index])
				if(isVertexOnPaths[e1.getVertex().index] && isVertexOnPaths[e1.getOpposite().getVertex().index])
				{
					isChord[e1.index] = true;
					countChords++;
				}
		}
		System.out.println("\t chords: "+countChords);

		// get next chord
		Halfedge nextChord = null;
		int i=medium;
		// For each top halfedge, the walk visits halfedges entering its head between it and the
		// next top halfedge. A chord there is stored reversed, leaving the path. The last chord in
		// that fan wins. i stops at pTop.length-1 when none is found. medium must be less than
		// both path lengths.
		while(i<pTop.length-1 && nextChord == null)
		{
			e = pTop[i];
			
			Halfedge pEdge = e.getNext().getOpposite();

			while(pEdge != pTop[i+1].getOpposite())
			{
				// check
				if(isChord[pEdge.index])
				{
					nextChord = pEdge.getOpposite();
				}
				// update pEdge
				pEdge = pEdge.getNext().getOpposite();
			}
			if(nextChord == null)
			{
				i++;
			}
		}
		System.out.println("\t next chord: e"+nextChord+", i="+i+" |p|="+pTop.length);

		// get previous chord
		Halfedge prevChord = null;
		int j=medium;
		// This mirrors the top walk backward on the bottom path. It visits halfedges leaving the
		// tail of pBottom[j], and a chord found is stored reversed, entering the path. j stops at
		// 0 when none is found.
		while(j>0 && prevChord == null)
		{
			e = pBottom[j];

			Halfedge pEdge = e.getPrev().getOpposite();

			while(pEdge != pBottom[j-1].getOpposite())
			{
				// check
				if(isChord[pEdge.index])
				{
					prevChord = pEdge.getOpposite();
				}
				// update pEdge
				pEdge = pEdge.getPrev().getOpposite();
			}
			if(prevChord == null)
			{
				j--;
			}
		}
		System.out.println("\t prev chord:  e"+prevChord+", j="+j+" |p|="+pTop.length);

		// The bottom path becomes leftPath and the top path becomes rightPath.
		return removeChordsOnLeftSide(mesh, pBottom, pTop, prevChord, nextChord, j, i);
	}

	/** 
	 * @param mesh
	 * @param leftPath
	 * @param rightPath
	 * @param firstChord
	 * @param lastChord
	 * @param first
	 * @param last
	 * @return the left and right subpaths, or null if no chord is found
	 */
	public static LinkedList<Halfedge>[] removeChordsOnLeftSide(Polyhedron_3 mesh, Halfedge[] leftPath, Halfedge[] rightPath, Halfedge firstChord, Halfedge lastChord, int first, int last)
	{
		System.out.print("Removing chords on left side...");

		// no chords, return null
		if(firstChord == null && lastChord==null)
		{
			System.out.println("no removed chords");
			return null;
		}

		// build right path
		LinkedList<Halfedge> rightSubPath = new LinkedList<Halfedge>();
		LinkedList<Halfedge> leftSubPath = new LinkedList<Halfedge>();
		
		int i=0;
		
		// find index on right path
		int rightStart=0;
		if(firstChord==null)
		{
			// init with first index
			rightStart=0; 
		}
		else
		{
			rightStart = first;
		}

		int rightEnd=0;
		if(lastChord==null)
		{
			rightEnd=rightPath.length-1; 
		}
		else
		{
			rightEnd = last;
		}

		// append left start
		if(firstChord!=null)
			rightSubPath.add(firstChord);
		
		// append right subpath
		for(i=rightStart;i<=rightEnd;i++)
		{
			rightSubPath.add(rightPath[i]);
		}

		// append left end
		if(lastChord!=null)
			rightSubPath.add(lastChord);
		
		// find index from the left path 
		int leftStart=0;
		if(firstChord==null)
		{
			leftStart = 0;
		}
		else
		{
			// find the index of the edge connected to the start
			int firstLeftVertex = firstChord.getVertex().index;

			i=0;
			// leftStart is the index of the first left halfedge leaving the chord's head. If there
			// is none, the loop ends at leftPath.length.
			while(i<leftPath.length && leftPath[i].getOpposite().getVertex().index!=firstLeftVertex)
				i++;

			leftStart = i; 
		}

		int leftEnd=0;
		if(lastChord==null)
		{
			leftEnd=leftPath.length-1;
		}
		else
		{
			// find the index of the edge connected to the end
			int lastLeftVertex = lastChord.getVertex().index;

			i=0;
			while(i<leftPath.length && leftPath[i].getOpposite().getVertex().index!=lastLeftVertex)
				i++;

			leftEnd = i;
		}

		System.out.println("left start: "+leftStart+", leftEnd: "+leftEnd);

		// build left path
		for(i=leftStart;i<=leftEnd;i++)
		{
			leftSubPath.add(leftPath[i]);
		}

		// Java cannot create a generic array, so a raw array is built and filled.
		LinkedList<Halfedge>[] result = new LinkedList[2];
		result[0] = leftSubPath;
		result[1] = rightSubPath;
		System.out.print("done");
		System.out.println("[left path: "+leftSubPath.size()+", rightpath: "+rightSubPath.size());
		return result;
	}


	public static LinkedList<Halfedge> reverseCycle(Polyhedron_3 mesh, LinkedList<Halfedge> cycle)
	{
		if(mesh == null || cycle == null)
			throw new Error("Error: mesh or cycle not defined");


		LinkedList<Halfedge> oppositeCycle = new LinkedList<Halfedge>();


		for(Halfedge e:cycle)
		{
			// addFirst with opposites reverses both order and orientation. Example: a->b, b->c
			// gives c->b, b->a. The input list is left unchanged.
			oppositeCycle.addFirst(e.getOpposite());
		}

		return oppositeCycle;
	}


	public static VertexPath[] getThreeDisjointPaths(Polyhedron_3 mesh, Vertex u, Vertex v)
	{
		if(u == null || v == null)
		{
			return null;
		}

		ArrayList<VertexPath> disjointPaths = new ArrayList<VertexPath>();
		VertexPath[] result = new VertexPath[3];

		// compute the shortest path P1
		VertexPath p1 = MeshAlgorithms.computeShortestPath(mesh, u, v);
		p1.isSimplePath(mesh);

		// add P1 to the set of paths
		disjointPaths.add(p1);

		// compute the vertex farthest from P1
		Vertex farthestVertexFromP1 = p1.getFarthestVertexFromPath(mesh, 0.2);

		// compute the optimal path P2 from u to the farthest vertex
		VertexPath p2a = MeshAlgorithms.computeShortestDisjointPath(mesh, u, farthestVertexFromP1, disjointPaths);
		// p2a is added before p2b is computed, so p2b must also avoid p2a. Because it is the same
		// object, this entry reflects the later concatenation, and the list then holds p2a twice.
		disjointPaths.add(p2a);

		// compute the optimal path P2 from the farthest vertex from u to the terminal vertex v
		VertexPath p2b = MeshAlgorithms.computeShortestDisjointPath(mesh, farthestVertexFromP1, v, disjointPaths);
		p2a.concatenate(mesh, p2b);
		disjointPaths.add(p2a);
		p2a.isSimplePath(mesh);

		// compute the third path P3
		// add P1 and P2 into a path
		VertexPath p1AndP2 = new VertexPath();
		for(Vertex v1:p1.getVertices())
			p1AndP2.add(v1);
		
		int count = 0;
		for(Vertex v2:p2a.getVertices())
		{
			// p2a starts at u, which p1 already contributed. v ends both paths and still appears
			// twice.
			if(count!=0) // discard first vertex
				p1AndP2.add(v2);
			count++;
		}

		Vertex farthestVertexFromP1AndP2 = p1AndP2.getFarthestVertexFromPath(mesh, 0.2);

		// first vertex of p3a is always u
		VertexPath p3a = MeshAlgorithms.computeShortestDisjointPath(mesh, u, farthestVertexFromP1AndP2, disjointPaths);
		// first vertex of p3b is never u
		VertexPath p3b = MeshAlgorithms.computeShortestDisjointPath(mesh, farthestVertexFromP1AndP2, v, disjointPaths);
		p3a.concatenate(mesh, p3b);
		p3a.isSimplePath(mesh);

		// copy results
		result[0] = p1;
		result[1] = p2a;
		result[2] = p3a;

		return result;
	}


	public static boolean checkDisjointPaths(Polyhedron_3 mesh,  VertexPath[] paths, boolean showMsg)
	{
		if(mesh == null || paths == null)
			throw new Error("Error: mesh or paths not defined");


		int n = mesh.sizeOfVertices();
		int k = paths.length;
		boolean result = true;

		System.out.print("- Checking "+k+ " disjoint paths");
		if(showMsg)
			System.out.println();

		// get first and last point of the first paths
		Vertex u = paths[0].getVertices().getFirst();
		// paths needs at least one non-empty path, or getFirst and getLast throw.
		Vertex v = paths[0].getVertices().getLast();

		// check first and last points of all paths are the same
		for(int i=1;i<k;i++)
		{
			if(paths[i].getVertices().getFirst() != u)
			{
				if(showMsg)
					System.out.println("path "+i+" has wrong first vertex");
				result = false;
			}
			if(paths[i].getVertices().getLast()!=v)
			{
				if(showMsg)
					System.out.println("path "+i+" has wrong last vertex");
				result = false;
			}
			if(paths[i].getVertices().size()<0 && showMsg)
				System.out.println("path "+i+" is empty");

			if(paths[i].getVertices().size()==1 && showMsg)
				System.out.println("path "+i+" has only one vertex");
		}

		// check the paths are simple
		short[][] visited = new short[k][n];

		// visit the vertices of each path
		for(int i=0;i<k;i++)
		{
			for(Vertex x:paths[i].getVertices())
			{
				visited[i][x.index]++;
				if(visited[i][x.index]>1)
				{
					if(showMsg)
						System.out.println("The path "+i+" is not simple");

					result = false;
				}
			}
		}


		// check the paths are disjoint
		// vector that contains the multiplicity of one vertex in all paths
		int[] multiplicity = new int[n];

		for(int i=0;i<k;i++)
		{
			// visit the vertices of each path
			for(Vertex x:paths[i].getVertices())
			{
				// A vertex repeated r times in one path adds r at each occurrence. Example: twice
				// in one path adds 4. So a non-simple path also triggers the crossing warning. u
				// and v are exempt because every path shares them.
				multiplicity[x.index] += visited[i][x.index];

				// this controls if there are two paths crossing at that vertex
				if(multiplicity[x.index]>1 && x != u && x != v)
				{
					if(showMsg)
						System.out.println("Warning: vertex "+x.index+" (paths are crossing)");
					result = false;
				}
			}
		}

		// Check every single path is chord free (stops checking at the first failure)
		for(int i=0;i<k;i++)
			result = result && paths[i].isChordFree(mesh);
		
		if(result)
			System.out.println("ok (the paths are simple, disjoint and chord free)");
		else
		{
			System.out.println("warning: the paths are not valid");
		}

		return result;
	}


	public static boolean checkSeparatingCycle(Polyhedron_3 mesh,  LinkedList<Halfedge> cycle, boolean showMsg)
	{
		// check pointers
		if(mesh == null || cycle == null)
			throw new Error("Error: mesh or cycle not defined");

		if(cycle.size()<2)
			throw new Error("Error: the cycle has length 0 or 1");
		
		int n = mesh.sizeOfVertices();
		int E = mesh.sizeOfHalfedges();
		boolean result = true;

		System.out.print("- Checking separating cycle ["+cycle.size()+" edges]...");
		
		Halfedge eFirst = cycle.getFirst();
		Halfedge eLast = cycle.getLast();

		// The tail of the first halfedge must equal the head of the last for the cycle to be
		// closed.
		Vertex vFirst = eFirst.getOpposite().getVertex();
		Vertex vLast = eLast.getVertex();

		// check first and last vertices
		if(vFirst != vLast)
		{
			System.err.println("Error: the path is not a close cycle: first and last vertices do not coincide");
			System.err.println("\t ---- try again with different parameters ---- ");
			return false;
		}


		// check connectivity
		Halfedge ePrevious = eLast; 
		// ePrevious starts as eLast, so the first halfedge is checked against the last and the
		// check wraps around.
		Vertex source;
		for(Halfedge e:cycle)
		{
			// get the base vertex
			source = e.getOpposite().getVertex();

			// check
			if(source!=ePrevious.getVertex())
			{
				result = false;
				if(showMsg)
					System.out.println("Error: consecutive edges in the cycle do not share the same vertex");
			}

			// set current as previous for next iteration
			ePrevious = e;
		}

		// check the cycle is simple
		short[] visited = new short[n];

		// visit the vertices on the cycle
		Vertex x;
		// In a closed cycle each vertex is the head of exactly one halfedge, so counting heads
		// finds repeats. The Error is thrown only when showMsg is set; otherwise result just
		// becomes false.
		for(Halfedge e:cycle)
		{
			x = e.getVertex();
			visited[x.index]++;
			if(visited[x.index]>1)
			{
				result = false;
				if(showMsg)
					throw new Error("Error: the separating cycle is not simple");
			}
		}

		// Check the cycle has no chords
		boolean[] isEdgeOnCycle = new boolean[E];
		boolean[] isVertexOnCycle = new boolean[n];
		System.out.println("Setting edges on cycle: "+cycle.size());

		for(Halfedge e:cycle)
		{
			// mark edges on the cycle
			isEdgeOnCycle[e.index] = true;
			isEdgeOnCycle[e.getOpposite().index] = true;

			isVertexOnCycle[e.getVertex().index] = true;
			isVertexOnCycle[e.getOpposite().getVertex().index] = true;
		}

		// Chords are only printed, once per halfedge, and do not change result.
		for(Object o:mesh.halfedges)
		{
			Halfedge e = (Halfedge)o;
			// an edge not in the cycle is a chord if both its vertices are in the cycle
			if(!isEdgeOnCycle[e.index] && isVertexOnCycle[e.getVertex().index] && isVertexOnCycle[e.getOpposite().getVertex().index])
			{
				System.out.print("Warning: the cycle is not chord-free: ");
				System.out.println("e"+e.index+", "+e.getOpposite().getVertex().index+"-"+e.getVertex().index);
			}
		}

		if(result)
			System.out.println("ok (the separating cycle is valid (simple and chord-free)");
		else
			System.out.println("warning: the cycle is not valid");

		return result;
	}


	/**
	 * checks that each vertex and edge appears exactly once in one of the three parts (inner, outer, cycle)
	 * @param mesh
	 * @param cycle
	 * @param innerVertices
	 * @param outerVertices
	 * @param innerEdges
	 * @param outerEdges
	 * @return true if the partition is valid
	 */
	public static boolean checkPartition(Polyhedron_3 mesh,  LinkedList<Halfedge> cycle, boolean[] innerVertices, boolean[] outerVertices, boolean[] innerEdges, boolean[] outerEdges)
	{
		System.out.print("- Checking partition...");

		// check pointers
		if(mesh == null || cycle == null)
			throw new Error("Error: mesh or cycle not defined");

		if(cycle.size()<2)
			throw new Error("Error: the cycle has length 0 or 1");


		boolean result = true;
		int n = mesh.sizeOfVertices();
		int nE = mesh.sizeOfHalfedges();

		int countInnerVertices = 0;
		int countOuterVertices = 0;

		boolean[] isVertexOnCycle = new boolean[n];

		for(Halfedge e:cycle)
		{
			// Marking heads covers every vertex of a closed cycle.
			isVertexOnCycle[e.getVertex().index] = true;
		}

		int[] countVertices = new int[n];
		// count how many parts each vertex belongs to
		for(Object o:mesh.vertices)
		{
			Vertex v = (Vertex)o;
			// deal with inner vertices
			if(innerVertices[v.index])
			{
				countVertices[v.index]++;
				countInnerVertices++;
			}

			// deal with outer vertices
			if(outerVertices[v.index])
			{
				countVertices[v.index]++;
				countOuterVertices++;
			}

			// deal with boundary vertices
			if(isVertexOnCycle[v.index])
			{
				countVertices[v.index]++;
			}

			// check counter
			if(countVertices[v.index]>1)
			{
				result = false;
				System.out.println("\n Warning: vertex v"+v.index+" appears "+countVertices[v.index] + " times in the partition");
			}
			if(countVertices[v.index] == 0)
			{
				result = false;
				System.out.println("\n Warning: vertex v"+v.index+" does not appear in the partition");
			}
		}

		int countInnerEdges = 0;
		int countOuterEdges = 0;
		boolean[] isEdgeOnCycle = new boolean[nE];

		for(Halfedge e:cycle)
		{
			isEdgeOnCycle[e.index] = true;
			// Both halfedges are marked, so innerEdges and outerEdges must flag both halfedges of
			// each edge.
			isEdgeOnCycle[e.getOpposite().index] = true;
		}

		int[] countEdges = new int[nE];
		// count how many parts each edge belongs to
		for(Object o:mesh.halfedges)
		{
			Halfedge e = (Halfedge)o;
			// deal with inner edges
			if(innerEdges[e.index])
			{
				countEdges[e.index]++;
				countInnerEdges++;
			}

			// deal with outer edges
			if(outerEdges[e.index])
			{
				countEdges[e.index]++;
				countOuterEdges++;
			}

			// deal with boundary edges
			if(isEdgeOnCycle[e.index])
			{
				countEdges[e.index]++;
			}

			// check counter
			if(countEdges[e.index]>1)
			{
				result = false;
				System.out.println("Warning: edge e"+e.index+" appears "+countEdges[e.index] + " times in the partition");
			}
			if(countEdges[e.index] == 0)
			{
				result = false;
				System.out.println("Warning: edge e"+e.index+" does not appear in the partition");
			}
		}

		if(result)
			System.out.println("ok, the partition is valid");
		else
		{
			System.out.println("warning: the partition is not valid");
		}

		System.out.println("\t("+countInnerVertices +" inner vertices, "+countOuterVertices+" outer vertices, "+cycle.size() + " boundary vertices)");
		// The halving assumes both halfedges are flagged. Example: 10 flagged halfedges print as 5
		// edges.
		System.out.println("\t("+countInnerEdges/2 +" inner edges, "+countOuterEdges/2+" outer edges, "+cycle.size() + " boundary edges)");
		return result;

	}


	public static void printEdges(LinkedList<Halfedge> edges)
	{
		if(edges == null)
		{
			System.out.println("Warning: edges not defined");
			return;
		}


		System.out.println("List of "+edges.size()+" edges:");
		int i0, i1;
		for(Halfedge e : edges)
		{
			// Each edge prints as (tail, head).
			i0 = e.getOpposite().getVertex().index;
			i1 = e.getVertex().index;
			System.out.print("("+i0+ ", "+i1+"), ");
		}
		System.out.println();
	}


}
