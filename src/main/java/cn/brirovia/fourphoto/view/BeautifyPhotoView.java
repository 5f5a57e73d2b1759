/*
 * Draws the application's current photo inside a border drawable, both on screen and into a bitmap
 * for saving. The photo is decoded lazily from FourPhotoApplication's uri and cached until the uri
 * changes. pad sets the border width, and drawFramed paints the border and then the photo, for
 * both onDraw and getBeautifyBitmap.
 */
package cn.brirovia.fourphoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.brirovia.actioncamera.international.FourPhotoApplication;

import java.io.InputStream;

/**
 * Draws the application's current photo on its border: the "back drawable" fills the frame and
 * shows around the photo, BORDER of the frame's longer side on each edge.
 */
public class BeautifyPhotoView extends View {
	private static final String TAG = "BeautifyPhotoView";
	private static final int BORDER = 16;
	private int backDrawableId;
	/**
	 * Once true, getBeautifyBitmap stops producing bitmaps.
	 */
	private boolean saved = false;
	private Uri photoUri;
	private Bitmap photo;

	public BeautifyPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getBackDrawableId() {
		return backDrawableId;
	}

	public void setBackDrawableId(int backDrawableId) {
		this.backDrawableId = backDrawableId;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	/**
	 * A new bitmap of the photo on its border, or null once it is saved (or with no photo).
	 */
	public Bitmap getBeautifyBitmap() {
		Bitmap photo = getPhoto();
		if (saved || photo == null)
			return null;
		// For a 400x300 photo with a border, pad is 400/16 = 25, so the result is 450x350 at full
		// resolution.
		int pad = pad(photo);
		Bitmap result = Bitmap.createBitmap(photo.getWidth() + 2 * pad,
				photo.getHeight() + 2 * pad, Bitmap.Config.ARGB_8888);
		drawFramed(new Canvas(result), photo, new Rect(0, 0, result.getWidth(),
				result.getHeight()), pad);
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap photo = getPhoto();
		if (photo == null)
			return;
		int pad = pad(photo);
		// Scales the framed size to fit the view and centres it. A 450x350 frame in a 450x700 view
		// gets scale 1 and top 175, and the pad scales by the same factor.
		float scale = Math.min((float) getWidth() / (photo.getWidth() + 2 * pad),
				(float) getHeight() / (photo.getHeight() + 2 * pad));
		int w = (int) ((photo.getWidth() + 2 * pad) * scale);
		int h = (int) ((photo.getHeight() + 2 * pad) * scale);
		int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
		drawFramed(canvas, photo, new Rect(left, top, left + w, top + h),
				(int) (pad * scale));
	}

	/** The border's width around the photo in its own pixels; none without a border. */
	private int pad(Bitmap photo) {
		// Integer division means a photo under 16 pixels on its longer side gets no border.
		return backDrawableId == 0 ? 0 : Math.max(photo.getWidth(), photo.getHeight()) / BORDER;
	}

	private void drawFramed(Canvas canvas, Bitmap photo, Rect frame, int pad) {
		if (backDrawableId != 0) {
			// Drawn first, over the whole frame, so the photo painted next covers all of it but
			// the pad strip.
			Drawable back = getResources().getDrawable(backDrawableId, null);
			back.setBounds(frame);
			back.draw(canvas);
		}
		canvas.drawBitmap(photo, null, new Rect(frame.left + pad, frame.top + pad,
				frame.right - pad, frame.bottom - pad), null);
	}

	/** Decodes the application's current image, again only when the uri has moved. */
	private Bitmap getPhoto() {
		Uri uri = ((FourPhotoApplication) getContext().getApplicationContext()).getUri();
		// A failed decode keeps photoUri, so it is not retried until the uri changes.
		if (uri != null && !uri.equals(photoUri)) {
			photoUri = uri;
			try {
				InputStream in = getContext().getContentResolver().openInputStream(uri);
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e(TAG, "cannot read " + uri, e);
				photo = null;
			}
		}
		// A null uri yields null, even if a photo was cached.
		return uri == null ? null : photo;
	}
}
