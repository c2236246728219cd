package JalmeVan.io;

import tc.TC;

/**
 * Reads numbers one by one from a text file, whatever the line breaks.
 * In an OFF file the header (the OFF keyword and the edge count) is skipped, so that reading
 * starts with the vertex count and the face count.
 */
public class OwnReader {
	String[] words;		//all the words of the file
	int next;			//index of the next word to read

	public OwnReader(String filename)
	{
		StringBuilder text = new StringBuilder();
		TC.lectureDansFichier(filename);
		while (!TC.finEntree())
			text.append(TC.lireLigne()).append(" ");
		TC.lectureEntreeStandard();
		words = text.toString().trim().split("\\s+");
		next = 0;
		if (words[0].equals("OFF"))
		{
			// words 1 and 2 are the vertex and face counts; the edge count, word 3, is dropped
			words[3] = words[2];
			words[2] = words[1];
			next = 2;
		}
	}

	public int readInt()
	{
		return Integer.parseInt(words[next++]);
	}

	public double readDouble()
	{
		return Double.parseDouble(words[next++]);
	}
}
