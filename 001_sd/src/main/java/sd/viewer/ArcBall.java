package sd.viewer;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Track ball for a Processing 3D sketch: dragging the mouse rotates the scene around the point
 * (center_x, center_y, center_z), as if the mouse rolled a ball of the given radius.
 * The track ball registers itself on the sketch: before each frame it applies the current
 * rotation, and the digit keys 0-9 switch the drawing options toDraw[0..9] on and off.
 */
public class ArcBall {

	PApplet parent;

	/** center of the rotations (in screen coordinates) */
	public float center_x, center_y, center_z;
	/** radius of the ball (in pixels) */
	public float radius;

	/**
	 * drawing options, switched by the digit keys; options 2 (edges), 4 (faces) and 5 (lights)
	 * are on at start
	 */
	public boolean[] toDraw = new boolean[10];

	/** points of the ball under the mouse at the press and during the drag */
	float[] v_down, v_drag;
	/** rotations (unit quaternions w, x, y, z): current, at the press, and of the drag */
	float[] q_now = { 1, 0, 0, 0 }, q_down = { 1, 0, 0, 0 }, q_drag = { 1, 0, 0, 0 };

	/**
	 * Track ball centered at the point where the sd viewers draw the scene (the middle of the
	 * window, half its height behind the screen)
	 */
	public ArcBall(PApplet parent) {
		this(parent.width / 2.0f, parent.height / 2.0f, -parent.height / 2.0f, Math.min(parent.width, parent.height) / 2.0f, parent);
	}

	public ArcBall(float center_x, float center_y, float center_z, float radius, PApplet parent) {
		this.parent = parent;
		this.center_x = center_x;
		this.center_y = center_y;
		this.center_z = center_z;
		this.radius = radius;
		toDraw[2] = true;
		toDraw[4] = true;
		toDraw[5] = true;
		parent.registerMethod("pre", this);
		parent.registerMethod("mouseEvent", this);
		parent.registerMethod("keyEvent", this);
	}

	/**
	 * Point of the ball under the screen point (x, y); outside the ball, the closest point of its
	 * silhouette
	 */
	float[] mouseToSphere(float x, float y) {
		float[] v = { (x - center_x) / radius, (y - center_y) / radius, 0 };
		float mag = v[0] * v[0] + v[1] * v[1];
		if (mag > 1.0f) {
			float norm = (float) Math.sqrt(mag);
			v[0] /= norm;
			v[1] /= norm;
		} else {
			v[2] = (float) Math.sqrt(1.0f - mag);
		}
		return v;
	}

	public void mouseEvent(MouseEvent event) {
		if (event.getAction() == MouseEvent.PRESS) {
			v_down = mouseToSphere(event.getX(), event.getY());
			q_down = q_now;
			q_drag = new float[] { 1, 0, 0, 0 };
		} else if (event.getAction() == MouseEvent.DRAG && v_down != null) {
			v_drag = mouseToSphere(event.getX(), event.getY());
			// rotation taking v_down to v_drag (twice their angle, as the track ball goes)
			q_drag = new float[] { v_down[0] * v_drag[0] + v_down[1] * v_drag[1] + v_down[2] * v_drag[2],
					v_down[1] * v_drag[2] - v_down[2] * v_drag[1],
					v_down[2] * v_drag[0] - v_down[0] * v_drag[2],
					v_down[0] * v_drag[1] - v_down[1] * v_drag[0] };
			q_now = multiply(q_drag, q_down);
		}
	}

	public void keyEvent(KeyEvent event) {
		char key = event.getKey();
		if (event.getAction() == KeyEvent.PRESS && key >= '0' && key <= '9')
			toDraw[key - '0'] = !toDraw[key - '0'];
	}

	/**
	 * Applies the current rotation around the center (called before each frame is drawn)
	 */
	public void pre() {
		float w = Math.max(-1, Math.min(1, q_now[0]));
		float angle = 2 * (float) Math.acos(w);
		float s = (float) Math.sqrt(1 - w * w);
		parent.translate(center_x, center_y, center_z);
		if (s > 1e-6f)
			parent.rotate(angle, q_now[1] / s, q_now[2] / s, q_now[3] / s);
		parent.translate(-center_x, -center_y, -center_z);
	}

	/**
	 * Product of two quaternions (the rotation q1 after the rotation q2)
	 */
	static float[] multiply(float[] q1, float[] q2) {
		return new float[] { q1[0] * q2[0] - q1[1] * q2[1] - q1[2] * q2[2] - q1[3] * q2[3],
				q1[0] * q2[1] + q1[1] * q2[0] + q1[2] * q2[3] - q1[3] * q2[2],
				q1[0] * q2[2] + q1[2] * q2[0] + q1[3] * q2[1] - q1[1] * q2[3],
				q1[0] * q2[3] + q1[3] * q2[0] + q1[1] * q2[2] - q1[2] * q2[1] };
	}

}
