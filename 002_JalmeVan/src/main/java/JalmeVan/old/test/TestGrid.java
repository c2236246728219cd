package JalmeVan.old.test;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GraphGenerator;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.linearalgebra.Inverse;
import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.MatrixOperations;
import JalmeVan.linearalgebra.Product;
import JalmeVan.linearalgebra.VectorOperations;
import JalmeVan.old.graphics.GraphViewer;
import JalmeVan.old.graphs.OldGraph;

import java.util.Arrays;

public class TestGrid {

	public static void main(String[] args) {
		int additionalEdges = 20;
		
		/* Grid test */
		int levelDown = 5;
		int levelUp = 6;
		// Only n=5 runs, sewn top to bottom.
		for(int i = levelDown; i<levelUp; i++) {
			System.out.println("\n*** With n="+i+" ***\n");			
			TestGrid.submain(i, true, false, additionalEdges);
		}
	}

	
	/**
	 * Displays a grid of any kind (tube, torus, etc.) and calculates its eigenvector from the given spanning tree
	 * 
	 * @param n : size of grid
	 * @param topbottom : sew top to bottom
	 * @param leftright : sew left to right
	 */
	public static void newGraphicTest(int n,boolean topbottom,boolean leftright){
		OldGraph g = new OldGraph();
		g.setEdges(GraphGenerator.newGrid(n,topbottom,leftright));
		g.setSpanningTree(GraphGenerator.optimalTreeGrid(n));
		g.setCoordinates(newGridCoordinates(n,topbottom,leftright));
		g.useCurrentSpanningTree();
		g.calculateEigenvectors(12-n,0.001);
		
		System.out.println("Eigenvector calculated");

		GraphViewer.display(g);
	}
	
	/**
	 * Displays a normal grid and calculates its eigenvector from the given spanning tree
	 * 
	 * @param n : size of grid
	 */
	public static void gridGraphicTest(int n){
		OldGraph g = new OldGraph();
		g.setEdges(GraphGenerator.newGrid(n,false,false));
		g.setSpanningTree(GraphGenerator.optimalTreeGrid(n));
		g.setCoordinates(gridCoordinates(n));
		g.useCurrentSpanningTree();
		g.calculateEigenvectors(12-n,0.001);

		System.out.println("Eigenvector calculated");

		GraphViewer.display(g);
	}

	/**
	 * Displays a tube-shaped grid (only top-bottom sewing on the grid), calculates its eigenvector from a given spanning tree and displays it.
	 * 
	 * @param n : size of grid
	 */
	public static void tubeGraphicTest(int n){
		OldGraph g = new OldGraph();
		EdgeListGraph G = GraphGenerator.newGrid(n,true,false);		
		g.setEdges(G);
		g.setSpanningTree(GraphGenerator.optimalTreeGrid(n));
		g.setCoordinates(tubeGridCoordinates(n));
		g.useCurrentSpanningTree();
		g.calculateEigenvectors(12-n,0.001);

		System.out.println("Eigenvector calculated");

		GraphViewer.display(g);
	}

	/**
	 * Displays a torus-shaped grid (left-right AND bottom-top sewing on the grid), calculates its eigenvector from a given spanning tree and displays it.
	 * 
	 * @param n : size of grid
	 */
	public static void torusGraphicTest(int n){
		OldGraph g = new OldGraph();
		EdgeListGraph G = GraphGenerator.newGrid(n,true,true);		/* Up-Down-Left-Right Sewing*/
		g.setEdges(G);
		g.setSpanningTree(GraphGenerator.optimalTreeGrid(n));
		g.setCoordinates(torusGridCoordinates(n));
		g.useCurrentSpanningTree();
		g.calculateEigenvectors(14-n,0.001);

		System.out.println("Eigenvector calculated");

		GraphViewer.display(g);
	}

	/**
	 * @param n : dimension of grid
	 * @return square grid in dimension 2
	 */
	public static EdgeListGraph grid(int n){
		EdgeListGraph grid = new EdgeListGraph();
		// Each side has 2^n vertices. For n=2 that is 16 vertices and 24 edges, each added in one
		// direction only.
		int size = 1<<n;
		grid.height = size*size;
		grid.width = grid.height;
		for(int i = 0; i<size; i++){
			for(int j = 0; j<size-1; j++){
				grid.add(i*size+j,i*size+j+1,1);
				// Taken with i as the column, this is the vertical edge to the vertex one row
				// below (index + size).
				grid.add(j*size+i,j*size+i+size,1);
			}
		}
		return grid;
	}
	
	/**
	 * @param x,y : coordinates of point
	 * @param size : size of grid
	 * @return position of point
	 */
	private static int point(int x,int y,int size){
		// Wraps by one period only, so x and y must lie in [-size, 2*size). With size 8,
		// point(-1,0,8) is 7 and point(8,2,8) is 16.
		x = x < 0 ? x+size : x>= size ? x-size : x;
		y = y < 0 ? y+size : y>= size ? y-size : y;
		return x+y*size;
	}

	/* Coordonnées pour la grille normale */
	public static double[][] gridCoordinates(int n){
		int size = 1<<n;
		int subsize = 1<<(n-1);
		// Each side has 2^n vertices, with index i + j*size. For n=3, i=0 maps to -1 and i=7 maps
		// to 0.75, so the grid spans [-1, 1-2/size] in the plane x=0.
		int dim = 1<<(2*n);
		double[][] coords = new double[3][dim];
		for(int i = 0; i<size; i++){
			for(int j = 0; j<size; j++){
				coords[0][i+j*size] = 0;
				coords[1][i+j*size] = (double)((2)*(i-subsize))/size;
				coords[2][i+j*size] = (double)((2)*(j-subsize))/size;
			}}
		return coords;
	}

	/* Coordinates for a grid with top-bottom connected */
	public static double[][] tubeGridCoordinates(int n){

		int size = 1<<n;
		int subsize = 1<<(n-1);
		int dim = 1<<(2*n);
		double[][] coords = new double[3][dim];
		for(int i = 0; i<size; i++){
			for(int j = 0; j<size; j++){
				coords[0][i+j*size] = (double)((2)*(i-subsize))/size;
				// Row j sits at angle 2*pi*(j-subsize)/size on a unit circle. Rows 0 and size-1
				// are neighbours there, which matches the top-bottom sewing.
				coords[1][i+j*size] = Math.cos(Math.PI*(2*(j-subsize))/size);
				coords[2][i+j*size] = Math.sin(Math.PI*(2*(j-subsize))/size);
			}}
		return coords;
	}
	
	/* Coordinates for a torus with all four borders connected */
	public static double[][] torusGridCoordinates(int n){
		int size = 1<<n;
		int subsize = 1<<(n-1);
		int dim = 1<<(2*n);
		double[][] coords = new double[3][dim];
		for(int i = 0; i<size; i++){
			for(int j = 0; j<size; j++){
				// Major radius 0.75 follows j and minor radius 0.25 follows i, so both index
				// directions close into circles.
				coords[0][i+j*size] = (.25*Math.cos(Math.PI*(2*(i-subsize))/size)+0.75)*Math.cos(Math.PI*(2*(j-subsize))/size);
				coords[1][i+j*size] = (.25*Math.cos(Math.PI*(2*(i-subsize))/size)+0.75)*Math.sin(Math.PI*(2*(j-subsize))/size);
				coords[2][i+j*size] = .25*Math.sin(Math.PI*(2*(i-subsize))/size);
			}}
		return coords;
	}

	/* Grid, tube or torus coordinates depending on which borders are sewn */
	public static double[][] newGridCoordinates(int n,boolean topbottom,boolean leftright){
		int size = 1<<n;
		int subsize = 1<<(n-1);
		int dim = 1<<(2*n);
		double[][] coords = new double[3][dim];

		/* If no nodes attached */
		if(!topbottom && !leftright){
			for(int i = 0; i<size; i++){
				for(int j = 0; j<size; j++){
					coords[0][i+j*size] = 0;
					coords[1][i+j*size] = (double)((2)*(i-subsize))/size;
					coords[2][i+j*size] = (double)((2)*(j-subsize))/size;
				}}
		}

		/* Tube grid coordinates */ 
		if(topbottom && !leftright){
			for(int i = 0; i<size; i++){
				for(int j = 0; j<size; j++){
					coords[0][i+j*size] = (double)((2)*(i-subsize))/size;
					coords[1][i+j*size] = Math.cos(Math.PI*(2*(j-subsize))/size);
					coords[2][i+j*size] = Math.sin(Math.PI*(2*(j-subsize))/size);
				}}
		}
		
		/* Tube grid coordinates */ 
		if(!topbottom && leftright){
			for(int i = 0; i<size; i++){
				for(int j = 0; j<size; j++){
					// When only left-right is sewn, i and j swap roles, so the tube wraps around
					// the columns.
					coords[0][i+j*size] = (double)((2)*(j-subsize))/size;
					coords[1][i+j*size] = Math.cos(Math.PI*(2*(i-subsize))/size);
					coords[2][i+j*size] = Math.sin(Math.PI*(2*(i-subsize))/size);
				}}
		}

		/* Torus grid coordinates */
		if(topbottom && leftright){
			for(int i = 0; i<size; i++){
				for(int j = 0; j<size; j++){
					coords[0][i+j*size] = (.25*Math.cos(Math.PI*(2*(i-subsize))/size)+0.75)*Math.cos(Math.PI*(2*(j-subsize))/size);
					coords[1][i+j*size] = (.25*Math.cos(Math.PI*(2*(i-subsize))/size)+0.75)*Math.sin(Math.PI*(2*(j-subsize))/size);
					coords[2][i+j*size] = .25*Math.sin(Math.PI*(2*(i-subsize))/size);
				}}
			return coords;
		}

		return coords;
	}

	/**
	 * 
	 * @param n : dimension of grid
	 * @return set of hub edges in a grid
	 */
	public static int[][] borderEdges(int n){
		int mid = (1<<(n-1));
		int size = 1<<n;
		int[][] res = new int[12][];
		// mid is size/2. The first four pairs are the edges crossing the midline on the top row,
		// left column, right column and bottom row. For n=3 they are {3,4}, {24,32}, {31,39} and
		// {59,60}. Indices 4..11 use mid/2 and need n of at least 2.
		res[0] = new int[]{mid-1,mid};
		res[1] = new int[]{(mid-1)*size,mid*size};
		res[2] = new int[]{mid*size-1,(mid+1)*size-1};
		res[3] = new int[]{mid-1+(size-1)*size,mid+(size-1)*size};

		res[4] = new int[]{mid/2-1,mid/2};
		res[5] = new int[]{mid+mid/2-1,mid+mid/2};
		res[6] = new int[]{(mid/2-1)*size,mid/2*size};
		res[7] = new int[]{(mid+mid/2-1)*size,(mid+mid/2)*size};
		res[8] = new int[]{mid/2*size-1,(mid/2+1)*size-1};
		res[9] = new int[]{(mid+mid/2)*size-1,(mid+mid/2+1)*size-1};
		res[10] = new int[]{mid/2-1+(size-1)*size,mid/2+(size-1)*size};
		res[11] = new int[]{mid+mid/2-1+(size-1)*size,mid+mid/2+(size-1)*size};
		return res;
	}

	
	/**
	 * Only "logarithmic density" edges over a grid
	 * 
	 * @param n : dimension of grid
	 * @param k : cofficient / density for spiral
	 * @return set of hub edges in a grid
	 */
	public static int[][] newFractalHubs(int n, int k,boolean topbottom,boolean leftright){
		int[][] res = new int[3*k][];
		int size = 1<<n;
		int scale = (size)<<1,subscale = size;
		int j = 0;
		
		// Level m walks a diagonal lattice with step scale, starting at (0, subscale). For n=3
		// (size 8), level 1 gives only (0,4), and level 2 gives (0,2), (4,6), (4,2), (0,6). Level
		// 0 gives (0,0), which is kept only when both borders are sewn.
		for(int m = 0; m<n && j<3*k; m++){
			int xii = 0;
			int yii = subscale%size;
			int xi = xii;
			int yi = yii;
			do{
				int x0 = xi;
				int y0 = yi;
				do{
					// Cells in row 0 or column 0 would need a wrapped neighbour, so they are kept
					// only when that border is sewn. This way point() wraps only across a sewn
					// border.
					if((y0>0 || topbottom) && (x0>0 || leftright)){
						// Each kept cell adds three sides of the unit cell whose upper-right
						// corner is (x0,y0). j grows by 3 and the array holds 3k entries, so j
						// stops exactly at 3k. If fewer cells exist, the trailing entries stay
						// null.
						res[j++] = new int[]{point(x0,y0,size),point(x0-1,y0,size)};
						res[j++] = new int[]{point(x0-1,y0,size),point(x0-1,y0-1,size)};
						res[j++] = new int[]{point(x0-1,y0-1,size),point(x0,y0-1,size)};			
					}
					x0 = (x0+scale)%size;
					y0 = (y0+scale)%size;
				}while((x0!=xi||y0!=yi) && j<3*k);
				xi = (xi+scale)%size;
			}while((xi!=xii||yi!=yii) && j<3*k);
			scale>>=1;
			subscale>>=1;
		}
		return res;
	}


	/**
	 * Only "logarithmic density" edges over a grid
	 * 
	 * @param n : dimension of grid
	 * @param k : cofficient / density for spiral
	 * @return set of hub edges in a grid
	 */
	public static int[][] fractalHubs(int n, int k){
		// The argument is replaced by 20, so the array holds exactly 4 + 16 triples (60 entries).
		// Vertex ids stay within the grid only for n of at least 3.
		k = 20;
		int scale = (1<<(n-1));
		int subscale = (1<<(n-2));
		int size = 1<<n;
		int[][] res = new int[3*k][];
		for(int l = 0; l<4; l++){
			// l = 0..3 puts the cell corner at distance subscale from the centre along +y, +x, -y
			// and -x.
			int x0 = l%2 == 1 ? subscale+(l%4==1 ? scale : 0) : scale;
			int y0 = l%2 == 0 ? subscale+(l%4==0 ? scale : 0) : scale;
			res[3*l] = new int[]{x0+y0*size,x0-1+y0*size};
			res[3*l+1] = new int[]{x0-1+y0*size,x0-1+(y0-1)*size};
			res[3*l+2] = new int[]{x0-1+(y0-1)*size,x0+(y0-1)*size};			
		}
		int overscale = scale;
		subscale>>=1;
		scale>>=1;
		for(int l = 0; l<16; l++){
			// The second term shifts the same half-sized pattern into the four quadrants: (0,0),
			// (overscale,0), (0,overscale), (overscale,overscale).
			int x0 = (l%2 == 1 ? subscale+(l%4==1 ? scale : 0) : scale)+(l<4?0:(l<8?overscale:(l<12?0:overscale)));
			int y0 = (l%2 == 0 ? subscale+(l%4==0 ? scale : 0) : scale)+(l<4?0:(l<8?0:(l<12?overscale:overscale)));
			res[12+3*l] = new int[]{x0+y0*size,x0-1+y0*size};
			res[12+3*l+1] = new int[]{x0-1+y0*size,x0-1+(y0-1)*size};
			res[12+3*l+2] = new int[]{x0-1+(y0-1)*size,x0+(y0-1)*size};			
		}
		return res;
	}

	/**
	 * Only "logarithmic density" edges over a tube (as (0-border) of torus)
	 * @param n : dimension of grid
	 * @param k : cofficient / density for spiral
	 * @return set of hub edges in a tube
	 */
	public static int[][] tubeFractalHubs(int n, int k){
		// Fixed at 23, so there are 69 entries: 3 seam triples, then 4 and 16 interior triples,
		// which fill indices 9..68 exactly.
		k = 23;
		int scale = (1<<(n-1));
		int subscale = (1<<(n-2));
		int size = 1<<n;
		int[][] res = new int[3*k][];
		// Vertex x + size*(size-1) is column x of the last row. These three triples close cells
		// across the top-bottom seam at x = scale, subscale and subscale+scale.
		res[0] = new int[]{scale,scale-1};
		res[1] = new int[]{scale-1,scale-1+size*(size-1)};
		res[2] = new int[]{scale-1+size*(size-1),scale+size*(size-1)};
		
		res[3] = new int[]{subscale,subscale-1};
		res[4] = new int[]{subscale-1,subscale-1+size*(size-1)};
		res[5] = new int[]{subscale-1+size*(size-1),subscale+size*(size-1)};
		res[6] = new int[]{subscale+scale,subscale+scale-1};
		res[7] = new int[]{subscale+scale-1,subscale+scale-1+size*(size-1)};
		res[8] = new int[]{subscale+scale-1+size*(size-1),subscale+scale+size*(size-1)};


		for(int l = 0; l<4; l++){
			int x0 = l%2 == 1 ? subscale+(l%4==1 ? scale : 0) : scale;
			int y0 = l%2 == 0 ? subscale+(l%4==0 ? scale : 0) : scale;
			
			res[9+3*l] = new int[]{x0+y0*size,x0-1+y0*size};
			res[9+3*l+1] = new int[]{x0-1+y0*size,x0-1+(y0-1)*size};
			res[9+3*l+2] = new int[]{x0-1+(y0-1)*size,x0+(y0-1)*size};			
		}
		int overscale = scale;
		subscale>>=1;
		scale>>=1;
		for(int l = 0; l<16; l++){
			int x0 = (l%2 == 1 ? subscale+(l%4==1 ? scale : 0) : scale)+(l<4?0:(l<8?overscale:(l<12?0:overscale)));
			int y0 = (l%2 == 0 ? subscale+(l%4==0 ? scale : 0) : scale)+(l<4?0:(l<8?0:(l<12?overscale:overscale)));
			res[21+3*l] = new int[]{x0+y0*size,x0-1+y0*size};
			res[21+3*l+1] = new int[]{x0-1+y0*size,x0-1+(y0-1)*size};
			res[21+3*l+2] = new int[]{x0-1+(y0-1)*size,x0+(y0-1)*size};			
		}
		return res;
	}

	/**
	 * Only "logarithmic density" edges over a torus
	 * 
	 * @param n : dimension of grid
	 * @param k : cofficient / density for spiral
	 * @return set of hub edges in a torus
	 */
	public static int[][] torusFractalHubs(int n, int k){
		k = 23;
		int scale = (1<<(n-1));

		int subscale = (1<<(n-2));
		int size = 1<<n;
		int[][] res = new int[3*k][];
		// This corner cell wraps both borders. It joins vertex 0, size-1, the last vertex and
		// (size-1)*size.
		res[0] = new int[]{0,size-1};
		res[1] = new int[]{size-1,size-1+(size-1)*size};
		res[2] = new int[]{size-1+(size-1)*size,(size-1)*size};

		res[3] = new int[]{scale,scale-1};
		res[4] = new int[]{scale-1,scale-1+size*(size-1)};
		res[5] = new int[]{scale-1+size*(size-1),scale+size*(size-1)};

		// This triple closes a cell across the left-right seam at row scale, using column 0 and
		// column size-1.
		res[6] = new int[]{scale*size,scale*size+size-1};
		res[7] = new int[]{scale*size+size-1,(scale-1)*size+size-1};
		res[8] = new int[]{(scale-1)*size+size-1,(scale-1)*size};

		for(int l = 0; l<4; l++){
			int x0 = l%2 == 1 ? subscale+(l%4==1 ? scale : 0) : scale;
			int y0 = l%2 == 0 ? subscale+(l%4==0 ? scale : 0) : scale;
			
			res[9+3*l] = new int[]{x0+y0*size,x0-1+y0*size};
			res[9+3*l+1] = new int[]{x0-1+y0*size,x0-1+(y0-1)*size};
			res[9+3*l+2] = new int[]{x0-1+(y0-1)*size,x0+(y0-1)*size};			
		}
		int overscale = scale;
		subscale>>=1;
		scale>>=1;
		for(int l = 0; l<16; l++){
			int x0 = (l%2 == 1 ? subscale+(l%4==1 ? scale : 0) : scale)+(l<4?0:(l<8?overscale:(l<12?0:overscale)));
			int y0 = (l%2 == 0 ? subscale+(l%4==0 ? scale : 0) : scale)+(l<4?0:(l<8?0:(l<12?overscale:overscale)));
			res[21+3*l] = new int[]{x0+y0*size,x0-1+y0*size};
			res[21+3*l+1] = new int[]{x0-1+y0*size,x0-1+(y0-1)*size};
			res[21+3*l+2] = new int[]{x0-1+(y0-1)*size,x0+(y0-1)*size};			
		}
		return res;
	}




	/**
	 * Tests different kinds of algorithms for a given grid, given a spanning tree (naturally etracted), with arguments:
	 * 
	 * @param n : dimension of grid
	 * @param topbottom : is there a side for Top <-> Bottom (true) or not (false)
	 * @param leftright : is there a side for Left <-> Right (true) or not (false)
	 * @param additionalEdges :  number of additonal hub edges to generate
	 */
	public static void submain(int n,boolean topbottom,boolean leftright,int additionalEdges){
		int numVector = 100;
		VectorOperations VO = new VectorOperations();
		MatrixOperations MO = new MatrixOperations();
		double prec = 1e-6;

		// For n=5 this is 1024 vertices on a 32 by 32 grid.
		int size = 1<<(2*n);// n*n

		int sample = 500;
		// Only sample+3 entries (503) are used: one plain tree run, sample+1 interpolated runs,
		// and one full grid-diagonal run.
		float[] avgIters = new float[100000];
		float[] coeffs = new float[100000];
		float[] traces = new float[100000];
		float[] eigs = new float[100000];

		int avg = 0;

		EdgeListGraph G = GraphGenerator.newGrid(n,topbottom,leftright);		/* Grid Graph */		
		EdgeListGraph T = GraphGenerator.optimalTreeGrid(n);		/* Grid Tree */
		
		int[][] addEdges = newFractalHubs(n,additionalEdges,topbottom,leftright);

		System.out.println("Grid has "+G.n+" edges for "+G.height+" vertices");
		System.out.println();
				
		G.makeSymmetric();
		G.makeLaplacian();		/* L = D - B */
		CSR csrG = new CSR(G);

		IterativeSolver LSS = new ConjugateGradient(csrG,0.0);

		/* Pick a random vector for testing Grid Iterative Solvers */
		double[][] inputVectors = new double[numVector][];
		double[][] startingVectors = new double[numVector][];
		double[] zero = new double[size];
		// Every entry refers to the same zero array, so no solve may write into its starting
		// vector.
		Arrays.fill(startingVectors,zero);
		for(int i = 0; i<numVector; i++){
			inputVectors[i] = VO.randomUnitSumZeroVector(size);
		}

		/* Preconditioned Conjugate Gradient */
		System.out.println("*Preconditioned Conjugate Gradient - InterpolatedJacobiTree");

		double[] dia = csrG.getDiagonal();
		double[] treeDia = T.getDegrees();
		Preconditioner P = null;
		TreeSolverCorrectedDiagonal TS = null;

		/****** ONLY SPANNING TREE PRECONDITIONER ******/
		P = new TreeSolver(T);
		TS = new TreeSolverCorrectedDiagonal(T,treeDia);
		
		LSS = new PreconditionedConjugateGradient(csrG,P,0.0);
		avgIters[avg++] = testSolversOnlySubfunction(LSS,inputVectors,startingVectors,prec);

		for(int k = 0; k<=sample; k++){
			/* Interpolate the tree diagonal towards the grid diagonal */
			TS.changeDiagonal(VO.barycenter(dia,k*k,treeDia,sample*sample-k*k));

			// This is the grid-diagonal weight as a fraction. With sample 500, k=250 gives 0.25.
			// It is stored at the same index avg that avgIters fills, so each printed row lines
			// up. The first and last rows keep 0 here and in traces.
			coeffs[avg] = k*k/((float)(sample*sample));
			Matrix M = new Product(new Inverse(TS),csrG);
			// This is the trace of TS^-1 times the Laplacian for the current diagonal.
			traces[avg] = (float)MO.trace(M);
			P = TS;
			LSS = new PreconditionedConjugateGradient(csrG,P,0.0);
			avgIters[avg++] = testSolversOnlySubfunction(LSS,inputVectors,startingVectors,prec);
			System.err.println(k);

		}

		TS = new TreeSolverCorrectedDiagonal(T,dia);
		P = TS;

		LSS = new PreconditionedConjugateGradient(csrG,P,0.0);
		avgIters[avg++] = testSolversOnlySubfunction(LSS,inputVectors,startingVectors,prec);

		System.out.println("*Abstract :*");
		for(int i = 0; i<avg; i++){
			System.out.print("\n"+coeffs[i]+"\t"+avgIters[i]+"\t"+traces[i]+"\t"+eigs[i]);
		}
		System.out.println();
	}

	



	/**
	 * Tests a given solver (with preconditioner) on a set of input vectors, a set of starting vectors and a given precision.
	 * 
	 * @param LSS : LinearSystemSolver to be tested
	 * @param inputVectors : input vectors (i.e. RHS of Ax=b)
	 * @param startingVectors : starting vectors (i.e. initial guess x for Ax=b)
	 * @param prec : stopping criterion
	 * @return Average number of iterations for a given solver method
	 */
	public static float testSolversOnlySubfunction(IterativeSolver LSS,double[][] inputVectors,double[][] startingVectors,double prec){
		int totalLSS = 0;
		int n = LSS.getHeight();
		int[] counts;
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;

		LSS.setPrecision(prec);

		for(int k = 0; k<inputVectors.length; k++){
			// Slot 1 is cleared before each solve and read right after it, so counts[1] is the
			// iteration count of this solve alone.
			IterativeSolver.GLOBAL_COUNTS[1] = 0;
			LSS.setStartingVector(startingVectors[k]);
			LSS.solve(inputVectors[k]);
			counts = new int[]{IterativeSolver.GLOBAL_COUNTS[0],IterativeSolver.GLOBAL_COUNTS[1]};
			totalLSS+=counts[1];
			if(counts[1] > max) {
				max = counts[1];
			}
			if(counts[1] < min) {
				min = counts[1];
			}
		}

		System.out.println("Iterations of (P)CGI Total/Max/Min/Average :");
		System.out.println(totalLSS+" / "+max+" / "+min+" / "+(float)(totalLSS)/inputVectors.length);

		// An empty inputVectors gives 0/0, which is NaN, and min and max keep their sentinels.
		// startingVectors must be at least as long as inputVectors.
		return ((float)(totalLSS)/inputVectors.length);

	}



	/**
	 * Compares iteration counts while the tree solver's diagonal is interpolated between the tree degrees and the grid diagonal.
	 */
	public static void testDifferentDiagonals(int n,boolean topbottom,boolean leftright,int additionalEdges){
		int numVector = 100;
		VectorOperations VO = new VectorOperations();
		double prec = 1e-6;

		int size = 1<<(2*n);// n*n

		float[] avgIters = new float[500];

		int avg = 0;

		EdgeListGraph G = GraphGenerator.newGrid(n,topbottom,leftright);		/* Grid Graph */		
		EdgeListGraph T = GraphGenerator.optimalTreeGrid(n);		/* Grid Tree */
		int[][] addEdges = newFractalHubs(n,additionalEdges,topbottom,leftright);
		G.makeSymmetric();
		G.makeLaplacian();		/* L = D - B */

		CSR csrG = new CSR(G);
		double[] dia = csrG.getDiagonal();
		double[] treeDia = T.getDegrees();

		IterativeSolver LSS = new ConjugateGradient(csrG,0.0);

		/* Pick a random vector for testing Grid Iterative Solvers */
		double[][] inputVectors = new double[numVector][];
		double[][] startingVectors = new double[numVector][];
		double[] zero = new double[size];
		Arrays.fill(startingVectors,zero);
		for(int i = 0; i<numVector; i++){
			inputVectors[i] = VO.randomUnitSumZeroVector(size);
		}


		Preconditioner P = null;
		TreeSolverCorrectedDiagonal TS = null;

		/****** ONLY SPANNING TREE PRECONDITIONER ******/
		P = new TreeSolver(T);
		TS = new TreeSolverCorrectedDiagonal(T,treeDia);
		
		LSS = new PreconditionedConjugateGradient(csrG,P,0.0);
		avgIters[avg++] = testSolversOnlySubfunction(LSS,inputVectors,startingVectors,prec);

		for(int k = 0; k<101; k++){
			// The weights are linear here, k and 100-k for k = 0..100. That gives 103 runs in
			// total, within the 500 slots.
			TS.changeDiagonal(VO.barycenter(dia,k,treeDia,100-k));

			P = TS;
			LSS = new PreconditionedConjugateGradient(csrG,P,0.0);
			avgIters[avg++] = testSolversOnlySubfunction(LSS,inputVectors,startingVectors,prec);
			System.err.println(k);

		}

		TS = new TreeSolverCorrectedDiagonal(T,dia);
		P = TS;

		LSS = new PreconditionedConjugateGradient(csrG,P,0.0);
		avgIters[avg++] = testSolversOnlySubfunction(LSS,inputVectors,startingVectors,prec);
	}

}
