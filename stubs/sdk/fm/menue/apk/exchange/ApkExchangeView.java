// Stand-in for the ApkExchange SDK (fm.menue.apk.exchange), an ad service that is not rebuilt
// here: a plain labelled block that reports, later on the main looper, that it received an ad,
// unless it was destroyed first; a destroyed view no longer shows.
package fm.menue.apk.exchange;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class ApkExchangeView extends TextView {
	private ApkExchangeListener listener;
	private boolean destroyed = false;

	public ApkExchangeView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(40, 140, 60));
		setTextColor(Color.WHITE);
		setText("ApkExchange");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null)
					listener.onReceiveApkExchange(ApkExchangeView.this);
			}
		});
	}

	public void setApkExchangeListener(ApkExchangeListener listener) {
		this.listener = listener;
	}

	public void onDestroy() {
		destroyed = true;
		setVisibility(GONE);
	}
}
