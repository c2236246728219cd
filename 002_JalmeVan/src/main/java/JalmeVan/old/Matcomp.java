/*
 * Runs a console loop that reads one line per prompt, splits it on whitespace and acts on the
 * first word: load reads an OFF file into a named entry of a shared map, display shows a stored
 * entry in the graph viewer, and exit stops the loop.
 */
package JalmeVan.old;

import JalmeVan.old.graphics.GraphViewer;
import JalmeVan.old.graphs.OldGraph;
import JalmeVan.old.graphs.OldMeshReader;
import JalmeVan.utils.OwnHashMap;

import java.util.Scanner;

/**
 * 
 * Main class for the MatComp console interface.
 *
 */


public class Matcomp{
	
	/**
	 * Name-to-object store shared by load and display; main creates it before the loop starts, so
	 * load must not be called before main runs.
	 */
	static OwnHashMap<Object> objects;
	
	public static void main(String[] args)
	{
		Scanner input = new Scanner(System.in);
		String[] command;
		
		boolean running = true;
		
		System.out.println("Welcome to the console interface of the MATCOMP library");
		objects = new OwnHashMap<Object>();

		while(running)
		{				
			System.out.print('>');
			String line = input.nextLine();
			command = line.split("\\s+");
			switch(command[0]){
			case "exit" : 
				running = false;
				System.out.println("Goodbye!");
				break;			
			case "load" : 
				load(command);
				break;
			case "display" :
				GraphViewer.display((OldGraph) objects.get(command[1]));
				break;
			default :
				System.out.println("Unknown command \""+command[0]+"\"");
			}
		}
					
		input.close();
	}
	
	static void load(String[] command)
	{
		System.out.println("Loading object "+command[1]+" from file "+command[2]);
		objects.put(command[1],OldMeshReader.readOFF(command[2]),false);
	}
	
}
