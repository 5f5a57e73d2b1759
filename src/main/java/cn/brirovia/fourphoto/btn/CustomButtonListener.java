/*
 * Implemented by screens that react to CustomButton presses.
 */
package cn.brirovia.fourphoto.btn;

public interface CustomButtonListener {
	/**
	 * Called on each press of a CustomButton with its id and the number of presses so far,
	 * this one included.
	 */
	public boolean OnTouchDown(int id, int count);
}
