/*
 * Reports horizontal flings to a CustomGestureListener as a direction byte, ignoring the fling's
 * speed and its vertical movement.
 */
package cn.brirovia.actioncamera.international;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling into endOfFling: 0 when the finger moves right (previous), 1 when it
 * moves left (next).
 */
public class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
	private CustomGestureListener listener;

	public CustomGestureDetector(CustomGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The start event may be null, and equal x gives no direction, so both cases return false
		// and leave the fling unconsumed.
		if (e1 == null || e2.getX() == e1.getX())
			return false;
		listener.endOfFling(e2.getX() > e1.getX() ? (byte) 0 : (byte) 1);
		return true;
	}

	public interface CustomGestureListener {
		public void endOfFling(byte dir);
	}
}
