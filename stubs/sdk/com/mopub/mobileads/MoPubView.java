// Stand-in for the MoPub SDK (com.mopub.mobileads), an ad service that is not rebuilt here: a
// plain labelled block. loadAd answers later on the main looper: loaded when the ad unit id is
// set, else failed.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MoPubView extends TextView {
	private String adUnitId;
	private OnAdLoadedListener onAdLoadedListener;
	private OnAdFailedListener onAdFailedListener;

	public MoPubView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(200, 90, 20));
		setTextColor(Color.WHITE);
		setText("MoPub");
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adUnitId != null && adUnitId.length() > 0) {
					if (onAdLoadedListener != null)
						onAdLoadedListener.OnAdLoaded(MoPubView.this);
				} else if (onAdFailedListener != null) {
					onAdFailedListener.OnAdFailed(MoPubView.this);
				}
			}
		});
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		onAdLoadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		onAdFailedListener = listener;
	}

	/**
	 * Drops the listener, so OnAdClosed never fires, unlike MoPub's view.
	 */
	public void setOnAdClosedListener(OnAdClosedListener listener) {
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	public interface OnAdClosedListener {
		void OnAdClosed(MoPubView view);
	}
}
