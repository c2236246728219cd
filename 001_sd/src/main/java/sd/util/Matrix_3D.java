/*
 * Holds a 3x3 matrix of doubles, applies it to points, and builds rotation matrices from an axis
 * and an angle. rotationMatrix returns a Matrix_3D whose productPoint then rotates points about
 * that axis through the origin.
 */
package sd.util;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

/**
 * Matrix in 3D
 *
 */
public class Matrix_3D {

	/**
	 * Indexed as matrice[row][column]; getMatrix hands back this same array, so writes through it
	 * change the matrix.
	 */
	public double[][] matrice;

	public Matrix_3D(double a11, double a12, double a13, double a21, double a22, double a23, double a31, double a32, double a33) {
		matrice = new double[3][3];
		matrice[0][0] = a11;
		matrice[0][1] = a12;
		matrice[0][2] = a13;
		matrice[1][0] = a21;
		matrice[1][1] = a22;
		matrice[1][2] = a23;
		matrice[2][0] = a31;
		matrice[2][1] = a32;
		matrice[2][2] = a33;
	}

	public double[][] getMatrix() {
		return matrice;
	};

	public Point_3 productPoint(Point_3 u) {
		double px = 0;
		double py = 0;
		double pz = 0;

		// Each output coordinate is one row dotted with (x,y,z), treating the point as a column
		// vector.
		px = u.getX().doubleValue() * matrice[0][0] + u.getY().doubleValue() * matrice[0][1] + u.getZ().doubleValue() * matrice[0][2];

		py = u.getX().doubleValue() * matrice[1][0] + u.getY().doubleValue() * matrice[1][1] + u.getZ().doubleValue() * matrice[1][2];

		pz = u.getX().doubleValue() * matrice[2][0] + u.getY().doubleValue() * matrice[2][1] + u.getZ().doubleValue() * matrice[2][2];

		return new Point_3(px, py, pz);

	};

	/**
	 * Find the rotation matrix according to an rotation vector of direction u and an angle
	 * @param u	vector of rotation
	 * @param angle	angle of rotation in radian
	 * @return Rotation matrix
	 */
	public static Matrix_3D rotationMatrix(Vector_3 u, double angle) {
		double c = Math.cos(angle);
		double s = Math.sin(angle);

		// Axis-angle (Rodrigues) form (1-c)·u·uᵀ + c·I + s·[u]×, a rotation only when u has length
		// 1; e.g. u=(0,0,1), angle π/2 gives rows (0,-1,0),(1,0,0),(0,0,1), sending (1,0,0) to
		// (0,1,0).
		return new Matrix_3D(u.getX().doubleValue() * u.getX().doubleValue() * (1 - c) + c, u.getX().doubleValue() * u.getY().doubleValue() * (1 - c) - u.getZ().doubleValue() * s,
				u.getX().doubleValue() * u.getZ().doubleValue() * (1 - c) + u.getY().doubleValue() * s, u.getX().doubleValue() * u.getY().doubleValue() * (1 - c)
						+ u.getZ().doubleValue() * s, u.getY().doubleValue() * u.getY().doubleValue() * (1 - c) + c, u.getY().doubleValue() * u.getZ().doubleValue()
						* (1 - c) - u.getX().doubleValue() * s, u.getX().doubleValue() * u.getZ().doubleValue() * (1 - c) - u.getY().doubleValue() * s, u.getY().doubleValue()
						* u.getZ().doubleValue() * (1 - c) + u.getX().doubleValue() * s, u.getZ().doubleValue() * u.getZ().doubleValue() * (1 - c) + c);

	};

}
