// Stand-in for the AdMob SDK (com.google.ads), an ad service that is not rebuilt here: a plain
// labelled block. loadAd answers later on the main looper: an ad when the ad unit id is set,
// else INVALID_REQUEST.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private final String adUnitId;
	private AdListener adListener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
		setBackgroundColor(Color.rgb(30, 90, 170));
		setTextColor(Color.WHITE);
		setText("AdMob");
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Only onReceiveAd or onFailedToReceiveAd is ever called here; the SDK's AdView
				// also reports screens opened and left.
				if (adListener == null)
					return;
				if (adUnitId != null && adUnitId.length() > 0)
					adListener.onReceiveAd(AdView.this);
				else
					adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
			}
		});
	}
}
