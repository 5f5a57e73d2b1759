/*
 * A button that counts its clicks and tells its listener of each one before the normal click
 * handling runs.
 */
package cn.brirovia.fourphoto.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts its presses and reports each one to its CustomButtonListener.
 */
public class CustomButton extends Button {
	private CustomButtonListener tbListener;
	private int count = 0;

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTbListener(CustomButtonListener tbListener) {
		this.tbListener = tbListener;
	}

	@Override
	public boolean performClick() {
		// The count is 1 on the first press and is never reset, and the listener's return value is
		// ignored.
		count++;
		if (tbListener != null)
			tbListener.OnTouchDown(getId(), count);
		return super.performClick();
	}
}
