/*
 * Wraps one AdMob AdView and relays its events to a single listener, with a 30 second deadline.
 * createAdmobView starts the load, installs a relay listener and schedules a timer. A received or
 * failed ad marks the bridge finished and cancels the timer, while an expired timer reports
 * NO_FILL instead. Once timeOut is set by stop or by the timeout, later ad events are logged but
 * not forwarded. setAdListener must be called before events arrive, because none are buffered.
 */
package cn.brirovia.ad;

import android.app.Activity;

import cn.brirovia.ad.content.SDKBean;
import cn.brirovia.ad.util.MenueLog;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class AdmobBridge {
	private final String TAG = "MenueAD";
	private AdView admobAdView;
	/**
	 * timeOut blocks forwarding; isDied records that the ad has answered, so the timer does not
	 * report a second result.
	 */
	private boolean timeOut = false;
	private boolean isDied = false;
	private AdListener adListener;
	private SDKBean sdkBean;
	private Timer timer;

	public AdmobBridge(SDKBean sdkBean) {
		this.sdkBean = sdkBean;
	}

	public AdView createAdmobView(Activity activity, AdSize size,
			String adUnitId) {
		admobAdView = new AdView(activity, size, adUnitId);
		AdRequest adRequest = new AdRequest();
		admobAdView.loadAd(adRequest);
		admobAdView.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {
				if (!timeOut && adListener != null)
					adListener.onDismissScreen(ad);
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				if (!timeOut && adListener != null) {
					adListener.onFailedToReceiveAd(ad, error);
					MenueLog.i(AdmobBridge.this.toString() + "onFailedToReceiveAd");

				} else {
					MenueLog.i(AdmobBridge.this.toString() + "onFailedToReceiveAd and timeOut");
				}
				// Either outcome ends the wait, even when the event was not forwarded.
				isDied = true;
				timer.cancel();
			}

			@Override
			public void onLeaveApplication(Ad ad) {
				if (!timeOut && adListener != null)
					adListener.onLeaveApplication(ad);
			}

			@Override
			public void onPresentScreen(Ad ad) {
				if (!timeOut && adListener != null)
					adListener.onPresentScreen(ad);
			}

			@Override
			public void onReceiveAd(Ad ad) {
				if (!timeOut && adListener != null) {
					adListener.onReceiveAd(ad);
					MenueLog.i(AdmobBridge.this.toString() + "onReceiveAd");
				} else {
					MenueLog.i(AdmobBridge.this.toString() + "onReceiveAd and timeOut");
				}
				isDied = true;
				timer.cancel();
			}
		});
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				timeOut();
			}
		};
		// report a failure if no ad arrives within 30 seconds
		timer.schedule(timerTask, 30000L);
		return admobAdView;
	}

	public AdView getCurrentAdView() {
		return admobAdView;
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	private void timeOut() {
		// Runs on the Timer's background thread and reports NO_FILL with a null ad only if no
		// answer came, then drops the listener.
		if (adListener != null && !isDied) {
			adListener.onFailedToReceiveAd(null, AdRequest.ErrorCode.NO_FILL);
			destroy();
		}
	}

	/**
	 * Destroy to release resources.
	 */
	private void destroy() {
		timeOut = true;
		adListener = null;
		timer.cancel();
	}

	/**
	 * Stop forwarding ad events to the listener.
	 */
	public void stop() {
		// Unlike destroy, this keeps the listener. A pending timeout is cancelled.
		timeOut = true;
		timer.cancel();
	}

	/**
	 * Get SDKBean
	 */
	public SDKBean getSdkBean() {
		return sdkBean;
	}
}
