// Stand-in for the ApkExchange SDK (fm.menue.apk.exchange): told how a request ended.
package fm.menue.apk.exchange;

public interface ApkExchangeListener {
	void onReceiveApkExchange(ApkExchangeView view);

	void onFailedToReceiveApkExchange(ApkExchangeView view);

	void onClickApkExchange(ApkExchangeView view);
}
