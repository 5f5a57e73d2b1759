/*
 * Wraps a MoPubView so that its loaded, failed and closed events reach the listeners set here
 * until stop() cuts them off. Listeners are read when each event arrives, so setting them after
 * the view is made still works.
 */
package cn.brirovia.ad;

import android.content.Context;

import cn.brirovia.ad.content.SDKBean;

import com.mopub.mobileads.MoPubView;

/**
 * Creates the MoPub view, loads its ad and forwards its events to the listeners until stopped.
 */
public class MoPubBridge {
	private MoPubView moPubView;
	private boolean stopped = false;
	private SDKBean sdkBean;
	private MoPubView.OnAdLoadedListener onAdLoadedListener;
	private MoPubView.OnAdFailedListener onAdFailedListener;
	private MoPubView.OnAdClosedListener onAdClosedListener;

	public MoPubBridge(SDKBean sdkBean) {
		this.sdkBean = sdkBean;
	}

	public MoPubView createMoPubView(Context context, String adUnitId) {
		moPubView = new MoPubView(context);
		moPubView.setAdUnitId(adUnitId);
		// The forwarding listeners go on before loadAd, so no event of this load can be missed.
		moPubView.setOnAdLoadedListener(new MoPubView.OnAdLoadedListener() {
			@Override
			public void OnAdLoaded(MoPubView view) {
				if (!stopped && onAdLoadedListener != null)
					onAdLoadedListener.OnAdLoaded(view);
			}
		});
		moPubView.setOnAdFailedListener(new MoPubView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(MoPubView view) {
				if (!stopped && onAdFailedListener != null)
					onAdFailedListener.OnAdFailed(view);
			}
		});
		moPubView.setOnAdClosedListener(new MoPubView.OnAdClosedListener() {
			@Override
			public void OnAdClosed(MoPubView view) {
				if (!stopped && onAdClosedListener != null)
					onAdClosedListener.OnAdClosed(view);
			}
		});
		moPubView.loadAd();
		return moPubView;
	}

	/**
	 * The view made by the latest createMoPubView call, or null before the first.
	 */
	public MoPubView getCurrentMoPubView() {
		return moPubView;
	}

	public void setOnAdLoadedListener(MoPubView.OnAdLoadedListener listener) {
		this.onAdLoadedListener = listener;
	}

	public void setOnAdFailedListener(MoPubView.OnAdFailedListener listener) {
		this.onAdFailedListener = listener;
	}

	public void setOnAdClosedListener(MoPubView.OnAdClosedListener listener) {
		this.onAdClosedListener = listener;
	}

	/**
	 * Stop forwarding ad events to the listeners.
	 */
	public void stop() {
		// Stays set, since nothing here clears it, and views made later are silenced too.
		stopped = true;
	}
}
