/*
 * Landscape capture screen whose five buttons cycle the shared SettingBean values, start a
 * capture, or open an image picker. onCreate finds the views and registers this activity as their
 * listener, then fetches the SettingBean from the application object, so OnTouchDown edits the
 * shared settings. The buttons are shown in onResume and hidden in onPause and while a capture
 * runs. A picked image's URI is stored on the application before ComposePhotoActivity is started.
 */
package cn.brirovia.actioncamera.international;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.brirovia.fourphoto.btn.CustomButton;
import cn.brirovia.fourphoto.btn.CustomButtonListener;
import cn.brirovia.fourphoto.view.TakePhotoView;

import com.mobclick.android.MobclickAgent;

public class TakePhotoActivity extends Activity implements
		CustomButtonListener {
	private static final String TAG = "TakePhotoActivity";
	/**
	 * Interval choices and flash modes that the timespace and flashlight buttons step through by
	 * press count.
	 */
	private static final int[] TIMESPACE = new int[] { 500, 1000, 3000 };
	private static final String[] FLASH = new String[] { "auto", "on", "off" };

	private CustomButton flashLight;
	private CustomButton timeSpace;
	private CustomButton takePhoto;
	private CustomButton layout;
	private CustomButton media;
	private TakePhotoView tpView;
	private Button background;

	private SettingBean sb;
	private FourPhotoApplication fpa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.takephoto);
		findViews();
		addListener();
		fpa = (FourPhotoApplication) getApplication();
		sb = fpa.getSettingBean();
	}

	private void findViews() {
		flashLight = (CustomButton) findViewById(R.id.flashlight_btn);
		timeSpace = (CustomButton) findViewById(R.id.timespace_btn);
		takePhoto = (CustomButton) findViewById(R.id.takephoto_btn);
		layout = (CustomButton) findViewById(R.id.layout_btn);
		media = (CustomButton) findViewById(R.id.media_btn);
		tpView = (TakePhotoView) findViewById(R.id.takephotoview);
		background = (Button) findViewById(R.id.background);
	}

	private void addListener() {
		timeSpace.setTbListener(this);
		takePhoto.setTbListener(this);
		layout.setTbListener(this);
		flashLight.setTbListener(this);
		media.setTbListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and then ends the whole process with System.exit, so the
		// default handling below runs only for other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeButtonState(View.VISIBLE);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean OnTouchDown(int id, int count) {
		boolean result = true;
		// When the application supplies no SettingBean, every press returns false and changes
		// nothing.
		if (null == sb) {
			result = false;
			System.out.println("TakePhotoActivity:SettingBean is null");
		} else {
			switch (id) {
			case R.id.layout_btn:
				// count modulo 5 wraps onto the five layout codes; for example, count 7 gives code
				// 2, whose getCount is 4.
				sb.setLayout(new SettingBean.ComposeLayout(count % 5));
				break;
			case R.id.timespace_btn:
				// For example, a count of 4 picks index 1, an interval of 1000; in the flashlight
				// case below, a count of 5 picks index 2, flash mode "off".
				sb.setTimeSpace(TIMESPACE[count % TIMESPACE.length]);
				break;
			case R.id.flashlight_btn:
				sb.setFlashlight(FLASH[count % FLASH.length]);
				break;
			case R.id.takephoto_btn:
				// The buttons are hidden before the view reads the settings and starts, and they
				// reappear on the next onResume.
				changeButtonState(View.GONE);
				tpView.setParameters();
				tpView.start();
				break;
			case R.id.media_btn:
				Intent intent = new Intent();
				/* open system pictures */
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* requestCode=1 */
				startActivityForResult(intent, 1);
				break;
			}
		}
		return result;
	}

	private void changeButtonState(int visibility) {
		timeSpace.setVisibility(visibility);
		flashLight.setVisibility(visibility);
		takePhoto.setVisibility(visibility);
		layout.setVisibility(visibility);
		media.setVisibility(visibility);
		background.setVisibility(visibility);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, whatever its request code, hands the returned URI to the application
		// before ComposePhotoActivity starts.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();// get the URI
			fpa.setUri(uri);
			Intent intent = new Intent(this, ComposePhotoActivity.class);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		changeButtonState(View.GONE);
		MobclickAgent.onPause(this);
	}
}
