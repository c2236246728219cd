package JalmeVan.old.test;

// ===============================================================================================

/**
 * This class contains all generic switches and values that are shared by many classes.
 * 
 */
public class Config {
	// --------------------------------------------------------
	// ========================================< Debug >=======
	// --------------------------------------------------------
	public static final boolean VERBOSE_ONLY_ABSTRACT = false;

} // =================================================================================
