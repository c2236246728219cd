import jdg.Config;
import jdg.DrawGraph;
import jdg.io.GraphSequenceReader;

import processing.core.PApplet;

// gestionnaire d'entrees/sotie
public class DynamicGraphsViewer extends DrawGraph {
	// programme principal : charge la liste des fichiers
	// input: une liste de reseaux (mesures ou synthetiques) a analyser
    // output:chargement et visualisation des graphes dans une sequence
	public static void main(String args[]) {
		System.out.println("Dynamic Graphs Viewer, by Sam Rivera (2016)");
		
		if(args.length != 2) {
			System.out.println("Error: wrong arguments (two parameters required)");
			System.out.println("Usage example:\t java -jar DrawGraph configLayout.txt NetworkList.txt");
			System.out.println("\t configLayout.txt \t\tcontaining input parameters for the Layout");
			System.out.println("\t networkList.txt \t\tcontaining information about input networks");
			System.exit(0);
		}
	   
		// lecture du fichier de configuration
		String configLayout = args[0];
		// The configuration is read and applied before the graphs are loaded and before the applet
		// starts.
		Config.readInputParameters(configLayout);
		Config.setParameters();  // lecture des config parameters
	    
		// chargement des graphes en entree
		GraphSequenceReader reader = new GraphSequenceReader(args[1],DrawGraph.sizeX,DrawGraph.sizeY);
		// PApplet.main creates its own jdg.DrawGraph instance from the class name, so the graphs
		// are handed over through this static field.
		DrawGraph.inputGraphs = reader.getGraphSequence();
		
	    // lancer le generateur de layout (executer l'applet jdg.DrawGraph)
	    PApplet.main(new String[] {"jdg.DrawGraph"});
	}
}
