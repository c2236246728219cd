package sd.viewer;

import tc.TC;

/** i/o of the configuration file of the spherical drawing programs
  * config file contains the parameters of the mesh representation
  */
public class ConfigSphericalDrawing {

	static double tolerance;
	static double threshold;
	static int vertexSeed;
	static int southFaceIndex;
	static int northFaceIndex;
	static int minDistance;
	static int maxIterations;
	static int FPPsteps;
	static int FPPavoid;
	static String useEqualAngles;
	static String linearSolver;

	/** read input parameters of the mesh representation
	  */
	public static void readInputParameters(String configFileName) {
		String ligne; // a line

		System.out.print("Reading parameters from " + configFileName + "...");
		TC.lectureDansFichier(configFileName);

		// reading file: each non-empty line holds a parameter name followed by its value
		while (!TC.finEntree()) {
			ligne = TC.lireLigne();

			String[] tab = TC.motsDeChaine(ligne); // tab[0] contains the parameter name
			if (tab.length > 0) {
				readParameter(tab[0], tab[1]);
			}
		}
		System.out.println("done");
		TC.lectureEntreeStandard();
	}

	/* assign the value to the config variable from its name
	 */
	private static void readParameter(String parameterType, String value) {
		if (parameterType.equals("tolerance")) {
			tolerance = Double.parseDouble(value);
		} else if (parameterType.equals("threshold")) {
			threshold = Double.parseDouble(value);
		} else if (parameterType.equals("vertexSeed")) {
			vertexSeed = Integer.parseInt(value);
		} else if (parameterType.equals("southFace")) {
			southFaceIndex = Integer.parseInt(value);
		} else if (parameterType.equals("northFace")) {
			northFaceIndex = Integer.parseInt(value);
		} else if (parameterType.equals("minDistance")) {
			minDistance = Integer.parseInt(value);
		} else if (parameterType.equals("maxIterations")) {
			maxIterations = Integer.parseInt(value);
		} else if (parameterType.equals("FPPsteps")) {
			FPPsteps = Integer.parseInt(value);
		} else if (parameterType.equals("FPPavoid")) {
			FPPavoid = Integer.parseInt(value);
		} else if (parameterType.equals("useEqualAngles")) {
			useEqualAngles = value;
		} else if (parameterType.equals("linearSolver")) {
			linearSolver = value;
		} else {
			throw new Error("Error: wrong input parameter (" + parameterType + ")");
		}
	}

	/** setting of the parameters of MeshRepresentation according to values found in config file
	  * to be called after readInputParameters
	  */
	public static void setParameters() {
		System.out.print("Setting input parameters...");
		MeshRepresentation.tolerance = tolerance;
		MeshRepresentation.threshold = threshold;
		MeshRepresentation.vertexSeed = vertexSeed;
		MeshRepresentation.southFaceIndex = southFaceIndex;
		MeshRepresentation.northFaceIndex = northFaceIndex;
		MeshRepresentation.minDistance = minDistance;
		MeshRepresentation.maxIterations = maxIterations;
		MeshRepresentation.FPPsteps = FPPsteps;
		MeshRepresentation.FPPavoid = FPPavoid;
		// only the exact strings yes and no are accepted
		if (useEqualAngles.equals("yes")) {
			MeshRepresentation.useEqualAngles = true;
		} else if (useEqualAngles.equals("no")) {
			MeshRepresentation.useEqualAngles = false;
		} else {
			throw new Error("Error: wrong input parameter in config file (useEqualAngles)");
		}
		MeshRepresentation.linearSolver = linearSolver;
		System.out.println("done");
	}

}
