/*
 * A house ad drawn as one image from its encoded bytes, with the address a tap opens.
 */
package cn.brirovia.ad.content;

/**
 * A house ad shown as one banner image (encoded image bytes).
 */
public class BannerAd extends MenueAd {
	private byte[] banner;

	public BannerAd(int adId, byte[] banner, String href) {
		super(adId, href);
		this.banner = banner;
	}

	public byte[] getBanner() {
		return banner;
	}
}
