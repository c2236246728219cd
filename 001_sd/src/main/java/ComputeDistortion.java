import jdg.DrawGraph;
import jdg.distortion.NodePinning;
import jdg.distortion.VertexAge;
import jdg.graph.GraphSequence;
import jdg.graph.Node;
import jdg.io.GraphSequenceReader;

import tc.TC;

// gestionnaire d'entrees/sotie
public class ComputeDistortion {
	
		// programme principal : charge la liste des fichiers
		// input: une liste de reseaux (mesures ou synthetiques) a analyser
		public static void main(String args[]) {
			System.out.println("Computing graph distortions, by Sam Rivera (2016)");
			
			if(args.length < 1) {
				System.out.println("Error: wrong arguments (missing parameters)");
				System.out.println("Usage example:\t java -jar ComputeVertexAgeDistortion data/MatrixMarket/494_bus 0.5 0.9 0.1");
				System.out.println("\t network repository \t\tcontaining information about input networks");
				System.out.println("\t min beta \t\t minimal value of beta parameter");
				System.out.println("\t min beta \t\t maximal value of beta parameter");
				System.out.println("\t step \t\t step");
				System.exit(0);
			}
		   
			// chargement des graphes en entree
			GraphSequenceReader reader = new GraphSequenceReader(args[0],DrawGraph.sizeX,DrawGraph.sizeY);
			GraphSequence inputGraphs = reader.getGraphSequence();
			
		    // parametres de la computation
		    double[] param = readNodePinningParameters(args);
		    // The five values arrive in the order kMin, kMax, wMin, wMax, step, so the positions
		    // here must match how readNodePinningParameters fills the array.
		    computeNodePinningDistortion(inputGraphs, param[0], param[1], param[2], param[3], param[4]);
		}
		
		
		
		// parsing des parametres du calcul du vertex age
		public static double[] readVertexAgeParameters(String[] args) {
			double[] parameters = new double[3];

			if(args.length != 4) {
				System.out.println("Error: wrong arguments (four parameters required for computing vertex age distortion)");
				System.out.println("Usage example:\t java -jar ComputeVertexAgeDistortion data/MatrixMarket/494_bus 0.5 0.9 0.1");
				System.out.println("\t network repository \t\tcontaining information about input networks");
				System.out.println("\t min beta \t\t minimal value of beta parameter");
				System.out.println("\t max beta \t\t maximal value of beta parameter");
				System.out.println("\t step \t\t step");
				System.exit(0);
			}
				  
			double min = Double.parseDouble(args[1]);
			double max = Double.parseDouble(args[2]);
			double step= Double.parseDouble(args[3]);
	
			parameters[0] = min;
			parameters[1] = max;
			parameters[2] = step;
			
			return parameters;
		}
		
		
		// parsing des parametres du calcul du node pinning
		public static double[] readNodePinningParameters(String[] args) {
			double[] parameters = new double[5];

			if(args.length != 6) {
				System.out.println("Error: wrong arguments (four parameters required for computing node piining distortion)");
				System.out.println("Usage example:\t java -jar ComputeNodePinningDistortion data/MatrixMarket/494_bus 0.5 0.9 0.35 0.45 0.05");
				System.out.println("\t network repository \t\tcontaining information about input networks");
				System.out.println("\t kMin beta \t\t minimal value of k parameter");
				System.out.println("\t kMax beta \t\t maximal value of k parameter");
				System.out.println("\t wMin beta \t\t minimal value of w parameter");
				System.out.println("\t wMax beta \t\t maximal value of w parameter");
				System.out.println("\t step \t\t step");
				System.exit(0);
			}
				  
			double kMin = Double.parseDouble(args[1]);
			double kMax = Double.parseDouble(args[2]);
			double wMin = Double.parseDouble(args[3]);
			double wMax = Double.parseDouble(args[4]);
			double step= Double.parseDouble(args[5]);
	
			parameters[0] = kMin;
			parameters[1] = kMax;
			parameters[2] = wMin;
			parameters[3] = wMax;
			parameters[4] = step;
			
			return parameters;
		}
		
		
		public static void computeVertexAgeDistortion(GraphSequence inputGraphs, double min, double max, double step) {
			// cree une instance pour calculer le vertex age
			VertexAge vertexAge = new VertexAge(inputGraphs, min); // initialiser beta par min
			
			// The vertex count comes from the first graph, so the loops below assume every graph
			// in the sequence has n vertices.
			int n=vertexAge.sequence.graphs[0].vertices.size();
			int m=vertexAge.sequence.graphs.length;
	
		    // calcul des ages pour tous les noeuds
			vertexAge.computeAllVertexAges();
			
			
			// calcul du drag distortion pour chaque noeud
			// the small margin keeps max despite the rounding of the repeated sums
			for(double beta=min; beta<=max+1e-9; beta+= step) {
				System.out.println("Computing vertex age distortion for beta="+ComputeDistortion.approxNumber(beta,5)+"...");
				vertexAge.setBeta(beta);  // mettre a jour parametre beta
				
			     // pour tous les noeuds de tous les graphes, calculer le vertex distortion
				for(int t=1; t <m; t++) {
					// t starts at 1, so the first graph is never given a distortion or exported.
					for(int i=0; i<n; i++) {  // ne pas calculer la distortion pour le premier graphe 
						double dragFactor;
						// A negative age gives a drag factor of 0. Otherwise it lies in (0,1]; for
						// example beta=0.5 and age=2 give exp(-1), about 0.368.
						if(vertexAge.age[t][i]>=0) {
							dragFactor = Math.exp(-beta*vertexAge.age[t][i]);
						}
						else {
							dragFactor = 0.0;
						}
						
						vertexAge.distortion[t][i] = dragFactor;
					}
					
					String networkName = vertexAge.sequence.files[t];
					// The last four characters are dropped, which assumes a dot plus a
					// three-letter extension. For example, "g1.mtx" with beta=0.5 gives
					// "g1_va_beta0.500.txt".
					String outputFile = networkName.substring(0,networkName.length()-4) + "_va_beta"+ComputeDistortion.approxNumber(beta ,3) + ".txt";
					exportVector(vertexAge.distortion[t], outputFile);
				}
			}
			
			
		}
		
		
		public static void computeNodePinningDistortion(GraphSequence inputGraphs, double kMin, double kMax, double wMin, double wMax, double step) {
			// cree une instance pour calculer le node pinning
			NodePinning nodePinning = new NodePinning(inputGraphs, kMin, wMin); 
			
			int n=nodePinning.sequence.graphs[0].vertices.size();
			int m=nodePinning.sequence.graphs.length;
			
	
		    // calcul des scores de "positioning" pour tous les sommets
			System.out.print("Computing Node Pinning Weights for all graphs...");
			// Scores are computed for every graph, including graph 0, before either sweep runs.
			for(int i=0; i<m; i++) {
				nodePinning.computePositioningScores(i);
			}
			System.out.println("done");

			
			// premier parcours
			System.out.print("Computing initial pinning weights computed (first sweep step)...");
			// Only graphs 1..m-1 get a wPin row, so wPin[0] is left as it was.
			for(int i=1; i<m; i++) {
				nodePinning.wPin[i] = new double[n];
				
				for(Node u : nodePinning.sequence.getGraph(i).vertices) {
					nodePinning.wPin[i][u.index] = nodePinning.firstSweep(i, u);
				}
			}
			System.out.println("done");
			
			
			// second parcours
			System.out.print("Computing Distances-to-modification computed (second sweep step)...");
			// Everything above runs once, before the k and w loops. Only the second sweep and the
			// distortion are redone for each pair.
			for(int i=0; i<m; i++) {
				nodePinning.distanceToModification(i);
			}
			System.out.println("done");
			
			
			// calcul du drag distortion pour chaque noeud
			// The small margin keeps kMax and wMax despite the rounding of the repeated sums
			// (0.5+0.05+0.05 is slightly above 0.6).
			for(double k=kMin; k<=kMax+1e-9; k+= step) {
				// w restarts at wMin for every k, and both use the same step. With 0.5..0.9 and
				// 0.35..0.45 at step 0.05, this gives 9 x 3 = 27 runs.
				for(double w=wMin; w<=wMax+1e-9; w+= step) {
					System.out.println("Computing vertex age distortion for k="+ComputeDistortion.approxNumber(k,5)+", w="+ComputeDistortion.approxNumber(w,5)+"...");
					nodePinning.setK(k);
					nodePinning.setWInitial(w);
					System.out.print("\tComputing final pinning weights (second sweep step)...");
					for(int i=0; i<m; i++) {
						nodePinning.secondSweep(i);
					}
					
					// calcul du drag factor
					for(int i=0; i<m; i++) {
						nodePinning.setDistortion(i);
					}
					
				     // exporter la distortion de tous les graphes
					for(int i=1; i <m; i++) {  // ne pas exporter la distortion pour le premier graphe 
						String networkName = nodePinning.sequence.files[i];
						// Both values are formatted to 3 decimals, so each (k,w) pair gets its own
						// file, e.g. "g1_np_k0.500_w0.350.txt".
						String outputFile = networkName.substring(0,networkName.length()-4) + "_np_k"+ComputeDistortion.approxNumber(k,3) + "_w"+ComputeDistortion.approxNumber(w, 3) + ".txt";
						exportVector(nodePinning.distortion[i], outputFile);
					}
				}
			}
		}
			
		
		// exporte dans un fichier une liste de reels
		public static void exportVector(double[] values, String filename) {
			System.out.print("\texporting vertex-age distortion to ("+filename+")...");
			TC.ecritureDansNouveauFichier(filename);
		    
			// Writes one value per line, in vertex-index order.
			for(int i=0; i<values.length; i++)
		    	TC.println(values[i]);
			
		    TC.ecritureSortieStandard();
		    System.out.println("done");
		}
		
		
		// retourne la valeur approchee de a avec la precision donnee
		private static String approxNumber(double a, int precision) {
			// Builds a format such as "%.3f", so 0.5 becomes "0.500". The decimal separator
			// follows the default locale.
			String format = "%."+precision+"f";
			return String.format(format, a);
		}
}
