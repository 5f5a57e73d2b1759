/*
 * Integer codes naming ad sources in header entries; valid codes span HOUSE_AD (1) to MOPUB_AD
 * (4).
 */
package cn.brirovia.ad.content;

public class SDKList {
	public static final int MOPUB_AD = 4;
	public static final int HOUSE_AD = 1;
	public static final int ADMOB_AD = 3;
	public static final int APK_EXCHANGE = 2;
	public static final int SIMULTANEOUS = 999;
	public static final int MIN_SDK_CODE = HOUSE_AD;
	public static final int MAX_SDK_CODE = MOPUB_AD;
}
