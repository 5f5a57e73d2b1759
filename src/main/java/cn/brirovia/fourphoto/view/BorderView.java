/*
 * A plain ImageView with only the constructor that layout inflation needs; border thumbnails use
 * it.
 */
package cn.brirovia.fourphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A border thumbnail in the beautify screen's gallery.
 */
public class BorderView extends ImageView {

	public BorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
