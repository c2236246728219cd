/*
 * Declares accessors for a multilevel embedder's coarsening threshold, hierarchy size, constant C
 * and step size.
 */
package sd.old;

public interface MultiLevelSpringEmbedder {

	public void setCoarseningThreshold(double t);

	public double getCoarseningThreshold();

	public int getHierarchySize();

	public void setC(double c);

	public double getC();

	public void setStep(double delta);

	public double getStep();

}
