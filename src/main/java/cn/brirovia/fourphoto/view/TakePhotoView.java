/*
 * Runs the camera for the shooting screen. The camera opens when the surface is created, previews
 * once the surface has a size, and is released when the surface is destroyed. start() begins a
 * run: ComposePhoto draws each picture into one canvas, and the next picture is taken timeSpace ms
 * later until the layout's count is reached. Then the centred result is stored and the compose
 * screen opens.
 */
package cn.brirovia.fourphoto.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.brirovia.actioncamera.international.CameraException;
import cn.brirovia.actioncamera.international.CameraHolder;
import cn.brirovia.actioncamera.international.ComposePhoto;
import cn.brirovia.actioncamera.international.ComposePhotoActivity;
import cn.brirovia.actioncamera.international.FourPhotoApplication;
import cn.brirovia.actioncamera.international.ImageUtil;
import cn.brirovia.actioncamera.international.R;
import cn.brirovia.actioncamera.international.SettingBean;
import cn.brirovia.fourphoto.db.ImageManager;

/**
 * The camera preview. It holds the camera while its surface exists, and takes the pictures of one
 * layout, composing them on one canvas, storing the result and opening the compose screen.
 */
public class TakePhotoView extends SurfaceView implements SurfaceHolder.Callback,
		Camera.PictureCallback {
	private static final String TAG = "TakePhotoView";
	private Camera camera;
	private Handler handler = new Handler();
	private SettingBean sb;
	private Bitmap composed;
	private Canvas canvas;
	private int position;
	private int[] sumSize;

	private Runnable takePicture = new Runnable() {
		public void run() {
			if (camera != null)
				camera.takePicture(null, null, TakePhotoView.this);
		}
	};

	public TakePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		sb = ((FourPhotoApplication) context.getApplicationContext()).getSettingBean();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// A CameraException, shown as a toast, leaves camera null, and every later step then
			// skips the camera.
			camera = CameraHolder.instance().open();
			if (camera != null)
				camera.setPreviewDisplay(holder);
		} catch (CameraException e) {
			Toast.makeText(getContext(), R.string.error_camera, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e(TAG, "preview failed", e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null)
			camera.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pending shots are dropped before the camera goes, and nulling camera makes a shot that
		// is already queued do nothing.
		handler.removeCallbacks(takePicture);
		if (camera != null) {
			camera.stopPreview();
			camera = null;
			try {
				CameraHolder.instance().releaseCamera();
			} catch (Exception e) {
				Log.e(TAG, "release failed", e);
			}
		}
	}

	/** Applies the flash setting to the camera. */
	public void setParameters() {
		if (camera == null)
			return;
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(sb.getFlashlight());
		camera.setParameters(parameters);
	}

	/** Takes the layout's pictures, timeSpace ms apart. */
	public void start() {
		// With no camera the run cannot begin, so the controls come back at once.
		if (camera == null) {
			showControls();
			return;
		}
		int[] screen = ImageUtil.getScreenSize(getContext());
		// The canvas is the screen less 40 by 50 pixels; on an 800x480 screen that is 760x430.
		composed = Bitmap.createBitmap(screen[0] - 40, screen[1] - 50, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(composed);
		position = 0;
		sumSize = new int[2];
		takePicture.run();
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		int layout = sb.getLayout().getLayout();
		// Preview stops after a picture is taken, so it is restarted before the next shot.
		camera.startPreview();
		if (!ComposePhoto.drawFromCamera(getContext(), canvas, data, layout, 0, position,
				sumSize)) {
			showControls();
			return;
		}
		// position counts finished pictures; while it is below the layout's count, the next shot
		// waits timeSpace ms.
		if (++position < sb.getLayout().getCount()) {
			handler.postDelayed(takePicture, sb.getTimeSpace());
			return;
		}
		ComposePhoto.setSumSize(layout, sumSize);
		// Subtraction binds before >>, so this crops sumSize centred in composed. For example, a
		// 569x429 result in 760x430 starts at 95, 0.
		Bitmap photo = Bitmap.createBitmap(composed, composed.getWidth() - sumSize[0] >> 1,
				composed.getHeight() - sumSize[1] >> 1, sumSize[0], sumSize[1]);
		Uri uri = ImageManager.addImage(getContext(), photo);
		// When storage fails, the user stays on this screen with the controls back and no compose
		// screen.
		if (ImageManager.ERROR_SDCARD.equals(uri)) {
			Toast.makeText(getContext(), R.string.error_sdcard, Toast.LENGTH_SHORT).show();
			showControls();
			return;
		}
		((FourPhotoApplication) getContext().getApplicationContext()).setUri(uri);
		getContext().startActivity(new Intent(getContext(), ComposePhotoActivity.class));
	}

	/** Shows the controls that share this view's parent again. */
	private void showControls() {
		// Every child of the parent, this view included, is made visible.
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++)
			parent.getChildAt(i).setVisibility(View.VISIBLE);
	}
}
