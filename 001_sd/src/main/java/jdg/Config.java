package jdg;

import jdg.layout.Layout;

import tc.TC;

/** i/o of the configuration file
  * config file contains the parameters of the layout
  */

public class Config{

    static double coolingConstant;
    static double gravity;
    static double ageCoefficient;
    static String  useGridComputations;
    static int     gridSize;

    static double width;
    static double height;
    static int    frameSize;

    /** read input parameter for layout construction
      */
    public static void readInputParameters(String configLayout){
	readLayout(configLayout);
    }


    /* read configuration file for layout generation
       each non-empty line holds a parameter name followed by its value
    */
    private static void readLayout(String configFileName){
	String ligne;   //a line

	// The input source is switched to the file here and set back to standard input at the end;
	// keep both calls paired or later console reads would come from the file.
	System.out.print("Reading Layout parameters from "+configFileName+"...");
	TC.lectureDansFichier(configFileName);

	//reading file
	while (!TC.finEntree()) {
	    ligne = TC.lireLigne();

	    // Blank lines and names without a value are skipped; words after the second are ignored.
	    String[] tab = TC.motsDeChaine(ligne); // tab[0] contain the parameter type
	    if (tab.length>1){
		// A name that appears twice keeps its last value.
		readLayoutParameter(tab[0],tab[1]);
	    }
	}
	System.out.println("done");
	TC.lectureEntreeStandard();
    }

    /* this function is called by readLayout().
       assign the value to the config variable from its name
     */
    private static void readLayoutParameter(String parameterType, String value){
	if (parameterType.equals("cooling")) {
	    coolingConstant = Double.parseDouble(value);
	} else if (parameterType.equals("gravity")){
	    gravity = Double.parseDouble(value);
	} else if (parameterType.equals("C")){
	    ageCoefficient = Double.parseDouble(value);
	} else if (parameterType.equals("useGrid")){
	    useGridComputations = value;
	} else if (parameterType.equals("gridSize")){
	    gridSize = Integer.parseInt(value);
	} else if (parameterType.equals("width")){
	    width = Double.parseDouble(value);
	} else if (parameterType.equals("height")){
	    height = Double.parseDouble(value);
	} else if (parameterType.equals("frameSize")){
	    frameSize = Integer.parseInt(value);
	} else {
	    // Any unknown name stops the whole read with an Error rather than being skipped.
	    throw new Error("Error: wrong input Layout parameter (" + parameterType + ")");
	}
    }

    /** setting of the parameter acoording to values found in config file
      * to be called after readInputParameters
      */
    public static void setParameters(){
	System.out.print("Setting input parameters...");
	// The drawing frame is square: frameSize sets both dimensions.
	DrawGraph.sizeY = frameSize;
	DrawGraph.sizeX = frameSize;
	Layout.coolingConstant = coolingConstant;
	Layout.gravity = gravity;
	Layout.ageCoeff = ageCoefficient;

	Layout.gridSize = gridSize;
	// Only the exact, case-sensitive strings yes and no are accepted; without a useGrid entry
	// the grid is not used.
	if ("yes".equals(useGridComputations)){
	    Layout.useGridComputations = true;
	} else if (useGridComputations == null || useGridComputations.equals("no")){
	    Layout.useGridComputations = false;
	} else {
	    throw new Error("Error: wrong input parameter in config file");
	}

	System.out.println("done");
	// width and height are only reported here, not passed on to the layout.
	System.out.println("\t Layout size: "+width+" x "+height);
    }

} // Config
