/*
 * Base of the house ads: the id and tap address that every kind shares. MenueAdView picks the
 * subclass to draw.
 */
package cn.brirovia.ad.content;

/**
 * A house ad: its id and the address that a tap opens.
 */
public abstract class MenueAd {
	private int adId;
	private String href;

	public MenueAd(int adId, String href) {
		this.adId = adId;
		this.href = href;
	}

	public int getAdId() {
		return adId;
	}

	public String getHref() {
		return href;
	}
}
