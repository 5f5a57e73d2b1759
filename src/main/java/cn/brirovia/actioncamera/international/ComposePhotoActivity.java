/*
 * Previews the image whose uri FourPhotoApplication holds, and starts BeautifyPhotoActivity on
 * each press of the beautify button; resume and pause go to MobclickAgent.
 */
package cn.brirovia.actioncamera.international;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.brirovia.fourphoto.btn.CustomButton;
import cn.brirovia.fourphoto.btn.CustomButtonListener;

import com.mobclick.android.MobclickAgent;

/**
 * Shows the application's current image; the beautify button opens BeautifyPhotoActivity.
 */
public class ComposePhotoActivity extends Activity implements CustomButtonListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.composephoto);
		ImageView photo = (ImageView) findViewById(R.id.photo_iv);
		// The uri is read only here, so an image chosen later shows only when the activity is
		// created again.
		photo.setImageURI(((FourPhotoApplication) getApplication()).getUri());
		((CustomButton) findViewById(R.id.beautify_btn)).setTbListener(this);
	}

	/**
	 * Ignores which button it was and how many presses there were: every press starts another
	 * BeautifyPhotoActivity.
	 */
	@Override
	public boolean OnTouchDown(int id, int count) {
		startActivity(new Intent(this, BeautifyPhotoActivity.class));
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
