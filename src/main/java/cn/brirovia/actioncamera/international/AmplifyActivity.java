/*
 * Shows the application's current photo on the border passed as the "id" extra, reporting resume
 * and pause to MobclickAgent.
 */
package cn.brirovia.actioncamera.international;

import android.app.Activity;
import android.os.Bundle;

import cn.brirovia.fourphoto.view.BeautifyPhotoView;

import com.mobclick.android.MobclickAgent;

/**
 * Shows the current photo large, in the border whose resource id came as the "id" extra.
 */
public class AmplifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "id" extra gives 0, which BeautifyPhotoView draws as the bare photo with no
		// border.
		setContentView(R.layout.amplify);
		((BeautifyPhotoView) findViewById(R.id.amplifyview))
				.setBackDrawableId(getIntent().getIntExtra("id", 0));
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
