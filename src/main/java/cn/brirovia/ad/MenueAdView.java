/*
 * Fetches and shows one house ad. The constructor builds the request parameters and starts the
 * request on a new thread. HttpHandler answers through the HttpListener methods on that thread,
 * and they post the outcome to the main looper. There, showAd builds the views or failed reports
 * the error.
 */
package cn.brirovia.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirovia.ad.content.BannerAd;
import cn.brirovia.ad.content.IconTextAd;
import cn.brirovia.ad.content.MenueAd;
import cn.brirovia.ad.decode.HouseAdDecode;
import cn.brirovia.ad.http.HttpHandler;
import cn.brirovia.ad.http.HttpListener;
import cn.brirovia.ad.manager.AdManager;
import cn.brirovia.ad.util.MenueLog;

import org.json.JSONObject;

/**
 * The house ad: asks the ad server for one ad, shows it (icon and text, or a banner image) and
 * opens its address when tapped. Results reach the listener on the main thread.
 */
public class MenueAdView extends LinearLayout implements HttpListener {
	/**
	 * Bound to the main looper, so views are built and the listener is called on the UI thread,
	 * whatever thread calls back.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private MenueADListener adListener;

	public MenueAdView(Context context) {
		super(context);
		JSONObject jsonParam = new JSONObject();
		// Any failure here, such as missing meta-data, is logged, and the request still goes out
		// with the fields put so far.
		try {
			String language = context.getResources().getConfiguration().locale
					.getLanguage();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			jsonParam.put("language", language.length() == 0 ? "en" : language);
			jsonParam.put("version", AdManager.VERSION);
			jsonParam.put("appId", String.valueOf(info.metaData.getInt("MENUE_APPID")));
		} catch (Exception e) {
			MenueLog.e(e.toString());
		}
		String httpUrl = "http://adserver.example/bbmf/application_getHouseAd.action";
		new Thread(new HttpHandler(httpUrl, jsonParam.toString(), this)).start();
	}

	/**
	 * Results are posted, not delivered at once, so a listener set in the same main-thread task as
	 * the constructor is in place before any result. With null, a failure is only logged and a
	 * success tells no one.
	 */
	public void setAdListener(MenueADListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void startHttpConnection() {

	}

	@Override
	public void finishHttpConnection(byte[] data) {
		final HouseAdDecode decode = new HouseAdDecode();
		// Decoding runs on the request thread; only the outcome and the decoder cross to the main
		// thread.
		final boolean success = decode.decodeData(data);
		handler.post(new Runnable() {
			public void run() {
				if (success) {
					showAd(decode.getMenueAd());
				} else {
					failed(new Exception("No house ad served"));
				}
			}
		});
	}

	@Override
	public void errorHttpConnection(final Exception e) {
		handler.post(new Runnable() {
			public void run() {
				failed(e);
			}
		});
	}

	private void failed(Exception e) {
		MenueLog.e("House ad failed: " + e);
		if (adListener != null)
			adListener.onFailedToReceiveAd(e);
	}

	private void showAd(final MenueAd ad) {
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		// Anything that is not an IconTextAd is taken to be a BannerAd.
		if (ad instanceof IconTextAd) {
			byte[] icon = ((IconTextAd) ad).getIcon();
			image.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
			addView(image);
			TextView text = new TextView(getContext());
			text.setText(((IconTextAd) ad).getText());
			addView(text);
		} else {
			byte[] banner = ((BannerAd) ad).getBanner();
			image.setImageBitmap(BitmapFactory.decodeByteArray(banner, 0, banner.length));
			addView(image);
		}
		// The whole layout is the tap target, and the address opens before the listener hears of
		// the click.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getHref())));
				if (adListener != null)
					adListener.onClickAd();
			}
		});
		if (adListener != null)
			adListener.onReceiveAd();
	}
}
