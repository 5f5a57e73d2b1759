/*
 * Holds a single shared manager that fetches the ad source configuration from a server and picks a
 * source at random, weighted by each entry's rate. getHeadFile starts the fetch on a background
 * thread; the response is decoded into sdkList under sdkListLock, and the listener's initFinish or
 * initFailed is then called from that thread. The getters hand out the live lists.
 */
package cn.brirovia.ad.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.brirovia.ad.content.SDKBean;
import cn.brirovia.ad.content.SDKList;
import cn.brirovia.ad.decode.AdHeaderDecode;
import cn.brirovia.ad.http.HttpHandler;
import cn.brirovia.ad.http.HttpListener;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

	public static final String TAG = "MenueAd";
	public static final String VERSION = "1";

	private static AdManager INSTANCE;

	private Object sdkListLock;
	private AdManagerListener adManagerListener;

	/**
	 * Becomes true only after a successful header decode; while false, getHeadFile refetches and
	 * getAdManager builds a new instance.
	 */
	private boolean valid;
	private boolean haveSimultaneousList;
	private int rateAll;
	private int flushTime;
	private String language;
	private ArrayList<SDKBean> sdkList;
	private ArrayList<SDKBean> simultaneousList;
	private Random random;
	private int appID;

	private HttpListener httpListener = new HttpListener() {

		@Override
		public void startHttpConnection() {

		}

		@Override
		public void finishHttpConnection(byte[] data) {
			try{
			decodeSDKBeans(data);
			}catch(Exception e){
				Log.e(TAG, e.toString());
				initFailed();
			}
		}

		@Override
		public void errorHttpConnection(Exception e) {
			Log.e(TAG, e.toString());
			initFailed();
		}

	};

	private AdManager(Context context, AdManagerListener adManagerListener) {
		sdkListLock = new Object();

		valid = false;
		haveSimultaneousList = false;
		rateAll = 100;
		flushTime = 20;
		random = new Random();
		sdkList = new ArrayList<SDKBean>();
		simultaneousList = new ArrayList<SDKBean>();
		this.adManagerListener = adManagerListener;
		language = context.getResources().getConfiguration().locale
				.getLanguage();
		if (language == null || language.length() == 0) {
			language = "en";

		}

		PackageManager manager = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = manager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(AdManager.TAG, "GetApplicationInfo Exception " + e.toString());
			return;

		}
		if (info != null && info.metaData != null) {
			// appID stays 0 when the meta-data entry is missing, and 0 is then sent to the server.
			appID = info.metaData.getInt("MENUE_APPID");
			if (appID <= 0) {
				Log.e(AdManager.TAG, "Get MENUE_APPID failed");

			}
		} else {
			Log.e(AdManager.TAG, "Can't found meta-data");
		}

	}

	public static AdManager getAdManager(Context context,
			AdManagerListener adManagerListener) {
		// A valid instance is reused with the new listener; an invalid one is replaced, discarding
		// its lists and settings.
		if (INSTANCE == null || !INSTANCE.valid) {
			INSTANCE = new AdManager(context, adManagerListener);
		} else {
			INSTANCE.adManagerListener = adManagerListener;
		}
		return INSTANCE;

	}

	public void getHeadFile() {

		// Once valid, no request is made and initFinish fires immediately on the caller's thread.
		if (valid) {
			if (adManagerListener != null) {
				adManagerListener.initFinish();

			}
		} else {
			initSDKData();
		}

	}
	private void initSDKData() {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("language", language);
			jsonParam.put("version", VERSION);
			jsonParam.put("appId", String.valueOf(appID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String httpUrl = "http://adserver.example/bbmf/application_getHeadFile.action";
		HttpHandler httpHandler = new HttpHandler(httpUrl,
				jsonParam.toString(), httpListener);
		new Thread(httpHandler).start();

	}
	private void decodeSDKBeans(byte[] data) {
		if (data != null) {

			synchronized (sdkListLock) {
				// The decoder clears and refills sdkList in place, and randomSDK holds the same
				// lock, so it sees either the old or the new list.
				AdHeaderDecode decode = new AdHeaderDecode(sdkList);
				boolean success = decode.decodeData(data);
				if (success) {
					flushTime = decode.getFlushTime();
					rateAll = 0;
					simultaneousList.clear();
					for (SDKBean sdkBean : sdkList) {
						rateAll += sdkBean.getSdkRate();
						if(sdkBean.isSimultaneous()){
							simultaneousList.add(sdkBean);
						}
					}
					// Set only when at least two entries are simultaneous; a single one does not
					// count.
					if(simultaneousList.size() > 1){
						haveSimultaneousList = true;
					}
					valid = true;
				} else {
					// A response whose flag is not 1 falls back to a single house ad at rate 100
					// and still reports initFinish, but valid stays false so the next getHeadFile
					// refetches.
					SDKBean sdkBean = new SDKBean(SDKList.HOUSE_AD, 100, false, 0);
					sdkList.clear();
					sdkList.add(sdkBean);
					valid = false;

				}

				if (adManagerListener != null) {
					adManagerListener.initFinish();
				}
			}
		} else {
			Log.e(TAG, "Get SDKBeans Data is failed");
			initFailed();
		}
	}

	private void initFailed() {
		if (adManagerListener != null) {
			// Network or parse failures instead fall back to the ADMOB_AD code at rate 100 and set
			// flushTime to 0; nothing changes when there is no listener.
			SDKBean sdkBean = new SDKBean(SDKList.ADMOB_AD, 100, false, 0);
			synchronized (sdkListLock) {
				sdkList.clear();
				sdkList.add(sdkBean);
			}
			flushTime = 0;
			adManagerListener.initFailed();
			valid = false;

		}
		

	}

	public SDKBean randomSDK() {
		synchronized (sdkListLock) {
			if (sdkList != null && rateAll > 0) {

				// Each entry owns the half-open range [start, end) of its rate. With rates 50, 30,
				// 20 and rateAll 100, a draw of 65 skips [0,50) and lands in [50,80), returning
				// the second entry.
				int randomNum = random.nextInt(rateAll);
				int start = 0;
				int end = 0;
				int sdkCount = sdkList.size();
				for (int i = 0; i < sdkCount; i++) {
					SDKBean sdkBean = sdkList.get(i);
					end += sdkBean.getSdkRate();
					if (randomNum >= start && randomNum < end) {

						return sdkBean;
					}
					start = end;
				}

			}
			/*
			 * Reached only when no SDK has a rate; then no SDK is picked
			 */
			return null;
		}
	}

	public int getFlushTime() {
		return flushTime;
	}

	public ArrayList<SDKBean> getSdkList() {
		return sdkList;
	}

	public ArrayList<SDKBean> getSimultaneousList() {
		return simultaneousList;
	}

	public boolean isHaveSimultaneousList() {
		return haveSimultaneousList;
	}

	/**
	 * Clearing INSTANCE forces the next getAdManager call to build a fresh manager and fetch
	 * again.
	 */
	public static void onDestroy() {
		INSTANCE.valid = false;
		INSTANCE = null;
		
	}


	public interface AdManagerListener {
		public void initFinish();

		public void initFailed();

	}

}
