/*
 * Stand-in for the outside library Jcg (package Jcg.io), which no package
 * registry serves; written from this project's callers.
 */
package Jcg.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static line-by-line text input, from standard input or from a file.
 */
public class IO {

	private static BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Reads the input from the file from now on.
	 */
	public static void readTextFile(String filename) {
		try {
			input = new BufferedReader(new FileReader(filename));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the input from standard input from now on.
	 */
	public static void readStandardInput() {
		input = new BufferedReader(new InputStreamReader(System.in));
	}

	/**
	 * @return the next line of the input, or null at the end of the input
	 */
	public static String readLine() {
		try {
			return input.readLine();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the words of s, separated by white space (null if s is null)
	 */
	public static String[] wordsFromString(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		if (t.isEmpty())
			return new String[0];
		return t.split("\\s+");
	}

}
