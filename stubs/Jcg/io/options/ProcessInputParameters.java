/*
 * Stand-in for the outside library Jcg (package Jcg.io.options), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.io.options;

/**
 * Options read from the command line; this project only names the type.
 */
public class ProcessInputParameters {

}
