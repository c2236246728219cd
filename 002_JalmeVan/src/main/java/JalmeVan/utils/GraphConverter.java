package JalmeVan.utils;

import Jcg.graph.arraybased.ArrayBasedAdjacencyListGraph;
import Jcg.graph.arraybased.ArrayBasedGraph;
import Jcg.graph.arraybased.ArrayBasedGraphLoader;
import Jcg.mesh.MeshLoader;

import java.util.Collection;

import tc.TC;

/**
 * TODO: Multithreading
 * TODO: proper arguments
 */
public class GraphConverter {

	/**
	 * Reads a graphs/polyhedral mesh, and outputs it into a text file, where each row corresponds to an edge described by its endpoints
	 * @param args - name of graph
	 */
	public static void main(String[] args) throws InterruptedException {
		System.out.println("Converting graph");

		// The first argument is required; the format is chosen by a case-sensitive file extension.
		String filename = args[0];
		ArrayBasedAdjacencyListGraph g = null;	
		
		// Each cast throws ClassCastException if the loader returns another ArrayBasedGraph type.
		if(filename.endsWith(".off"))
			g = (ArrayBasedAdjacencyListGraph) ArrayBasedGraphLoader.constructFromPolyhedron(MeshLoader.getSurfaceMesh(filename));
		else if(filename.endsWith(".graph")){ 
			g = (ArrayBasedAdjacencyListGraph) ArrayBasedGraphLoader.readMetisFile(filename);
			g.checkCombinatorics();
		}else if(filename.endsWith(".edges"))
			g = (ArrayBasedAdjacencyListGraph) ArrayBasedGraphLoader.readEdgeListGraphFromFile(filename);
		else
			throw new Error("Error: file format not recognized ("+filename+")");

		toEdgeList(g);
	}


	public static void toEdgeList(ArrayBasedGraph g){
		int n = g.sizeVertices();
		System.out.print("Converting Metis graph of "+n+" nodes...");

		// The output path is fixed and relative to the working directory. Every TC.println until
		// ecritureSortieStandard is meant for that file.
		TC.ecritureDansNouveauFichier("../../data/Networks/output.edges");
		for(int i = 0; i < n; i++){
			Collection<Integer> neighbors = g.neighbors(i);
			// Every neighbor entry is written, so an edge listed under both endpoints appears
			// twice, once in each direction.
			for(Integer j : neighbors){
				TC.println(i+" "+j);
			}
		}
		TC.ecritureSortieStandard();
		System.out.println("done");
	}
}
