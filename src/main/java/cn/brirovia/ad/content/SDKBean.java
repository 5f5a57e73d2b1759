/*
 * Immutable description of one ad network entry, holding its code, weight, simultaneous flag and
 * failover code exactly as given.
 */
package cn.brirovia.ad.content;

/**
 * One ad SDK of the header: its code (SDKList), its weight, whether it is requested
 * simultaneously, and the code of the SDK to fail over to (0: none).
 */
public class SDKBean {
	private int sdkCode;
	/**
	 * A weight relative to the other entries; no range is enforced here.
	 */
	private int sdkRate;
	private boolean simultaneous;
	private int failover;

	public SDKBean(int sdkCode, int sdkRate, boolean simultaneous, int failover) {
		this.sdkCode = sdkCode;
		this.sdkRate = sdkRate;
		this.simultaneous = simultaneous;
		this.failover = failover;
	}

	public int getSdkCode() {
		return sdkCode;
	}

	public int getSdkRate() {
		return sdkRate;
	}

	public boolean isSimultaneous() {
		return simultaneous;
	}

	public int getFailover() {
		return failover;
	}
}
