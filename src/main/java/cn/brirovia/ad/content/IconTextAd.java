/*
 * A house ad drawn as an icon, from encoded image bytes, beside a line of text; MenueAdView shows
 * the icon first.
 */
package cn.brirovia.ad.content;

/**
 * A house ad shown as an icon (encoded image bytes) and a line of text.
 */
public class IconTextAd extends MenueAd {
	private byte[] icon;
	private String text;

	public IconTextAd(int adId, byte[] icon, String text, String href) {
		super(adId, href);
		this.icon = icon;
		this.text = text;
	}

	public byte[] getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}
}
