package sd.util;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

/**
 * A reference frame for a rectangle
 *
 */
public class RectangleFrame {

  /**
   * Point one of the rectangle corresponding to (s,t)=(0,0)
   */
  public Point_3 P;

  /**
   * Point two of the rectangle corresponding to (s,t)=(0,width)
   */
  public Point_3 Q;

  /**
   * Point three of the rectangle corresponding to (s,t)=(1,width)
   */
  public Point_3 R;

  private Vector_3 vectorPQ;
  private Vector_3 vectorQR;

  /**
   * Only P and the two edge vectors are kept; the fourth corner is implied by them.
   */
  public RectangleFrame(Point_3 P, Point_3 Q, Point_3 R) {
    this.P = P;
    this.vectorPQ = new Vector_3(P, Q);
    this.vectorQR = new Vector_3(Q, R);
  }

  /**
   * Maps (s,t) in 2D to points in the plane of the rectangle in 3D.
   *
   * @param s coefficient along the side QR
   * @param t number in [0,width]
   * @param width value used to scale t along the side PQ
   * @return a point in the plane of the rectangle in the 3D space.
   */
  public Point_3 mapTo3DPlane(double s, double t, double width) {

    // s moves from P parallel to QR, scaled by its full length.
    double x = P.getX().doubleValue() + s * vectorQR.getX().doubleValue();
    double y = P.getY().doubleValue() + s * vectorQR.getY().doubleValue();
    double z = P.getZ().doubleValue() + s * vectorQR.getZ().doubleValue();
    
    // t is scaled by width, so t = width spans all of PQ; with s = 1 the result is R.
    double t1 = t/width;
    
    x += t1 * vectorPQ.getX().doubleValue();
    y += t1 * vectorPQ.getY().doubleValue();
    z += t1 * vectorPQ.getZ().doubleValue();
    
    return new Point_3 (x,y,z);
  }

}
