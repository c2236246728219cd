/*
 * Wraps a FileOutputStream so strings can be written to a file as bytes: the named constructor or
 * update opens the target, and write sends each string's bytes to the open stream.
 */
package JalmeVan.io;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OwnWriter {
	FileOutputStream FOS;
	
	public OwnWriter()
	{
		FOS = null;
	}
	
	public OwnWriter(String filename)
	{
		try {
			FOS = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			// A file that cannot be opened leaves the writer with no stream instead of throwing.
			FOS=null;
		}
	}
	
	public void update(String filename)
	{
		try {
			FOS = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			FOS=null;
		}	
	}
	
	public void write(String s)
	{
		try {
			FOS.write(s.getBytes());
		} catch (IOException e) {
			System.out.println("Error in FOS");
		}		
	}
}
