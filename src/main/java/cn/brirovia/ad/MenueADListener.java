/*
 * Callbacks for a house ad: received, failed with a reason, or tapped.
 */
package cn.brirovia.ad;

/**
 * Told, on the main thread, what became of a house ad.
 */
public interface MenueADListener {
	public void onReceiveAd();

	public void onFailedToReceiveAd(Exception e);

	public void onClickAd();
}
