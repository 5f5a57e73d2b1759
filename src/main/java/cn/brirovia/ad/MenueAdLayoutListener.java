/*
 * Callbacks naming, by SDK code, the network whose ad arrived or failed.
 */
package cn.brirovia.ad;

/**
 * Told which SDK (SDKList code) delivered an ad or failed to.
 */
public interface MenueAdLayoutListener {
	public void onReceiveAd(int sdkCode);

	public void onFailedToReceiveAd(int sdkCode);
}
