/*
 * Stand-in for the outside library tc (class tc.TC, text input/output), which
 * no package registry serves; written from this project's callers.
 */
package tc;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Static text input and output. Output goes to standard output or to a file
 * opened by ecritureDansNouveauFichier; System.out itself is never redirected.
 * Input comes from standard input or from a file opened by lectureDansFichier.
 */
public class TC {

	private static PrintStream sortie = System.out;

	private static BufferedReader entree = new BufferedReader(new InputStreamReader(System.in));

	// the next line of the input, read ahead by finEntree
	private static String ligneSuivante = null;

	/**
	 * Creates (or overwrites) the file and sends the output of println there.
	 */
	public static void ecritureDansNouveauFichier(String nomFichier) {
		try {
			fermerSortie();
			sortie = new PrintStream(nomFichier);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Closes the output file, if any, and sends the output back to standard output.
	 */
	public static void ecritureSortieStandard() {
		fermerSortie();
		sortie = System.out;
	}

	private static void fermerSortie() {
		if (sortie != System.out)
			sortie.close();
	}

	public static void println(String s) {
		sortie.println(s);
	}

	public static void println(double d) {
		sortie.println(d);
	}

	/**
	 * Reads the input from the file from now on.
	 */
	public static void lectureDansFichier(String nomFichier) {
		try {
			entree = new BufferedReader(new FileReader(nomFichier));
			ligneSuivante = null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the input from standard input from now on.
	 */
	public static void lectureEntreeStandard() {
		entree = new BufferedReader(new InputStreamReader(System.in));
		ligneSuivante = null;
	}

	/**
	 * @return true if no line is left in the input
	 */
	public static boolean finEntree() {
		if (ligneSuivante == null) {
			try {
				ligneSuivante = entree.readLine();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return ligneSuivante == null;
	}

	/**
	 * @return the next line of the input, or null at the end of the input
	 */
	public static String lireLigne() {
		finEntree();
		String ligne = ligneSuivante;
		ligneSuivante = null;
		return ligne;
	}

	/**
	 * @return the words of s, separated by white space (none for a blank line)
	 */
	public static String[] motsDeChaine(String s) {
		String t = s.trim();
		if (t.isEmpty())
			return new String[0];
		return t.split("\\s+");
	}

}
