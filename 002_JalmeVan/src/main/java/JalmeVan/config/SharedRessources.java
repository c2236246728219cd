/*
 * Empty class in the config package that declares no fields or methods.
 */
package JalmeVan.config;

public class SharedRessources {

}
