/*
 * Wraps an ApkExchangeView so that its receive, failure and click events reach one outside
 * listener, and lets the caller cut that flow with stop(). The listener is read when each event
 * arrives, so it may be set before or after the view is made.
 */
package cn.brirovia.ad;

import android.content.Context;

import cn.brirovia.ad.content.SDKBean;

import fm.menue.apk.exchange.ApkExchangeListener;
import fm.menue.apk.exchange.ApkExchangeView;

/**
 * Creates the ApkExchange view and forwards its events to the listener until stopped.
 */
public class ApkExchangeBridge {
	private ApkExchangeView apkExchangeView;
	private ApkExchangeListener apkExchangeListener;
	private boolean stopped = false;
	private SDKBean sdkBean;

	public ApkExchangeBridge(SDKBean sdkBean) {
		this.sdkBean = sdkBean;
	}

	public ApkExchangeView getApkExchange(Context context) {
		// Each call makes a new view and replaces the kept one; events from every view made this
		// way still pass through the same stopped gate.
		apkExchangeView = new ApkExchangeView(context);
		apkExchangeView.setApkExchangeListener(new ApkExchangeListener() {
			@Override
			public void onReceiveApkExchange(ApkExchangeView view) {
				if (!stopped && apkExchangeListener != null)
					apkExchangeListener.onReceiveApkExchange(view);
			}

			@Override
			public void onFailedToReceiveApkExchange(ApkExchangeView view) {
				if (!stopped && apkExchangeListener != null)
					apkExchangeListener.onFailedToReceiveApkExchange(view);
			}

			@Override
			public void onClickApkExchange(ApkExchangeView view) {
				if (!stopped && apkExchangeListener != null)
					apkExchangeListener.onClickApkExchange(view);
			}
		});
		return apkExchangeView;
	}

	public void setApkExchangeListener(ApkExchangeListener listener) {
		this.apkExchangeListener = listener;
	}

	/**
	 * Stop forwarding events to the listener.
	 */
	public void stop() {
		stopped = true;
	}
}
