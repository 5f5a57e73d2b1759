/*
 * Hands out the house ad view and attaches its listener; setAdListener needs getMenueAdView first,
 * since only that sets menueAdView.
 */
package cn.brirovia.ad;

import android.content.Context;

import cn.brirovia.ad.content.SDKBean;

/**
 * Hands MenueAdLayout the house ad's view and passes it the listener.
 */
public class HouseAdBridge {
	private SDKBean sdkBean;
	private MenueAdView menueAdView;

	public HouseAdBridge(SDKBean sdkBean) {
		this.sdkBean = sdkBean;
	}

	public MenueAdView getMenueAdView(Context context) {
		// Constructing the view already starts its ad request.
		menueAdView = new MenueAdView(context);
		return menueAdView;
	}

	public void setAdListener(MenueADListener listener) {
		menueAdView.setAdListener(listener);
	}
}
