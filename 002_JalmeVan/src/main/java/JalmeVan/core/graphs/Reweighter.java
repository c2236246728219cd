package JalmeVan.core.graphs;

import java.util.Arrays;
import java.util.Random;

/**
 * Class to reweight graphs.
 */
public class Reweighter {

	GeometricGraph graphSource;
	double[] backup;
	double[] degrees;
	double minDegree;
	Random generator=new Random(0);
	
	EdgeListGraph edges;

	/**
	 * A class to reweight a graph even if it was unweighted.
	 * 
	 * @param edges A graph given as list of edges.
	 * 
	 * @deprecated Use Reweighter(GeometricGraph source) instead.
	 */
	@Deprecated
	public Reweighter(EdgeListGraph edges) {
		this.edges=edges;
		// Sorting before taking the backup makes backup[k] line up with values[k]; restore
		// re-sorts the same way before copying back.
		edges.sortByCoordinates();
		backup = Arrays.copyOf(edges.values, edges.n);
		int[] i=edges.i;
		int[] j=edges.j;
		double[] v=edges.values;
		degrees= new double[edges.height];
		// Degrees are read from the diagonal entries (i == j).
		for (int k=0; k<edges.n; k++) if (i[k]==j[k]) degrees[i[k]]=v[k];
	}
	
	/**
	 * makes a Reweighter for a given graph.
	 * @param source a mesh (in case of planar graphs a Delaunay triangulation should be given, otherwise the edge lengths will be wrong.
	 */
	public Reweighter(GeometricGraph source) {
		// The geometric schemes need graphSource, which the EdgeListGraph constructor leaves null.
		graphSource = source;
		this.edges=source.edges;
		edges.sortByCoordinates();
		backup = Arrays.copyOf(edges.values, edges.n);
		findDegrees();
	}
	
	/**
	 * allows to re-use this instance of Reweighter for another (geometric) graph
	 * @param newSource another mesh
	 */
	public void changeGraph(GeometricGraph newSource) {
		// Puts back the old graph's weights before switching, since other code (e.g. Kruskal) may
		// have reordered its edges.
		restore();
		graphSource = newSource;
		this.edges=graphSource.edges;
		edges.sortByCoordinates();
		backup = Arrays.copyOf(edges.values, edges.n);
		findDegrees();
	}
	
	public void restore() {
		edges.sortByCoordinates();
		for(int k=0; k<edges.n; k++) edges.values[k] = backup[k];
	}
	
	private void findDegrees() {
		degrees = graphSource.getDegrees();
		minDegree=Double.POSITIVE_INFINITY;
		// minDegree scales the random tie-breaking term of the degree-based schemes.
		for (int k=0; k<edges.height; k++) if (degrees[k]<minDegree) minDegree=degrees[k];
	}
	
	/**
	 * Apply a designated reweighting scheme (e.g. assigning random weights) to a graph.
	 * 
	 * @param type One of "random", "geometric", "antigeometric", "addDegrees", "diffDegrees", "multDegrees" and "maxDegrees".
	 */
	public void reweight(String type){
		System.out.print("Computing edge weights ("+type+")...");
		int[] i=edges.i;
		int[] j=edges.j;
		double[] v=edges.values;
		if (edges.criterion) edges.lim=0;
		switch (type) {
		case "random": {
			// Only off-diagonal entries are reweighted; diagonal values are left unchanged.
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) v[k]=Math.random();
			System.out.println("done");
			return;}
		case "geometric": {
			double[][] c = graphSource.getCoordinates();
			// Euclidean length, where c[l] holds coordinate l of every vertex; e.g. (0,0) to (3,4)
			// gives 5.
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) {
				v[k]=0;
				for (int l = 0; l < c.length; l++)
					v[k]+= Math.pow(c[l][i[k]] - c[l][j[k]],2);
				v[k]=Math.sqrt(v[k]);
			}
			System.out.println("done");
			return;
		}
		case "antigeometric": {
			double[][] c = graphSource.getCoordinates();
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) {
				v[k]=0;
				for (int l = 0; l < c.length; l++)
					v[k]+= Math.pow(c[l][i[k]] - c[l][j[k]],2);
				// Negated, so a minimum spanning tree on these weights prefers long edges.
				v[k]=-Math.sqrt(v[k]);
			}
			System.out.println("done");
			return;
		}
		case "addDegrees": {
			// The random term in [0, minDegree) breaks ties between equal degree sums.
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) v[k]=degrees[i[k]]+degrees[j[k]]+minDegree*Math.random();
			System.out.println("done");
			return;
		}
		case "diffDegrees": {
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) v[k]=(degrees[i[k]]-degrees[j[k]])*(degrees[i[k]]-degrees[j[k]])+minDegree*minDegree*Math.random();
			System.out.println("done");
			return;
		}
		case "multDegrees": {
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) v[k]=degrees[i[k]]*degrees[j[k]]+minDegree*minDegree*Math.random();
			System.out.println("done");
			return;
		}
		case "maxDegrees": {
			// Uses the seeded generator (seed 0), so results repeat across runs, unlike the other
			// schemes.
			for (int k=0; k<edges.n; k++) if (i[k]!=j[k]) v[k]=Math.max(degrees[i[k]], degrees[j[k]])+minDegree*generator.nextDouble();
			System.out.println("done");
			return;
		}
		// Thrown after the progress message has already been printed.
		default: throw new RuntimeException("Unknown argument exception");
		}
	}
	
}
