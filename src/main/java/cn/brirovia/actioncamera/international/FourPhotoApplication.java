/*
 * Process-wide state shared by the photo screens: the uri of the image being worked on, and access
 * to the camera settings.
 */
package cn.brirovia.actioncamera.international;

import android.app.Application;
import android.net.Uri;

/**
 * Holds the camera settings and the uri of the image that the photo screens work on.
 */
public class FourPhotoApplication extends Application {
	private Uri uri;

	public SettingBean getSettingBean() {
		return SettingBean.getInstance("auto", 500, new SettingBean.ComposeLayout(
				SettingBean.ComposeLayout.OX0000));
	}

	/**
	 * Null until setUri is first called.
	 */
	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
}
