package JalmeVan.core.preconditioning;

import JalmeVan.linearalgebra.InvertibleMatrix;

/**
 * A matrix C close to the system matrix, whose equations C z = r are cheap to solve.
 */
public interface Preconditioner extends InvertibleMatrix {

}
