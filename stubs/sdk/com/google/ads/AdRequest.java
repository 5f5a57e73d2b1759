// Stand-in for the AdMob SDK (com.google.ads): one ad request and the ways it can fail.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
