/*
 * Shows one banner ad at a time, choosing among house ads, app-exchange ads, AdMob and MoPub from
 * the list an AdManager supplies, and replaces it on a timer. Once the manager finishes setup, a
 * RANDOM_SDK message asks it for a weighted pick. directSDK then builds that SDK's view. The SDK's
 * callbacks post RECEIVE_AD or FAILOVER_SDK back to the handler, so view and counter changes
 * happen on the handler's thread. A background thread posts RANDOM_SDK once the interval passes
 * with no load in progress and the window focused, and callers must call onDestroy to stop that
 * thread and the AdMob and MoPub bridges.
 */
package cn.brirovia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brirovia.ad.content.SDKBean;
import cn.brirovia.ad.content.SDKList;
import cn.brirovia.ad.manager.AdManager;
import cn.brirovia.ad.util.MenueLog;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mopub.mobileads.MoPubView;

import fm.menue.apk.exchange.ApkExchangeListener;
import fm.menue.apk.exchange.ApkExchangeView;

import java.util.ArrayList;

public class MenueAdLayout extends RelativeLayout {
	
	private final String TAG = "MenueAD";

	/**
	 * Cleared only by onDestroy; while false, the change thread's loop ends and the handler drops
	 * every message.
	 */
	private boolean isLive = false;
	/**
	 * True from a request until a receive, a failure with no failover code, or a failover that
	 * ends loading; while true the change thread keeps resetting changeT1, so the interval only
	 * counts idle time.
	 */
	private boolean adLoading=false;
	private boolean isPause = false;
	/**
	 * In seconds; replaced by the manager's flush time and raised to at least 10 before the thread
	 * starts.
	 */
	private long changeInterval = 20;
	/**
	 * Start of the current idle period in milliseconds; changeT2 holds the latest clock reading,
	 * and both are written by the change thread and by directSDK.
	 */
	private long changeT1;
	private long changeT2;
	/**
	 * Code of the SDK loading on the non-concurrent path, set back to -1 once an ad has been
	 * received.
	 */
	private int currentLoadingSDK = -1;
	private int failoverSign = 0; //如果failover达到4次，则不再进行failover.避免因SDK配置问题导致无限循环。
	private ArrayList<Integer> simultaneous = new ArrayList<Integer>();//并发请求中的SDK列表
	private boolean simultaneousLoading=false;
	/**
	 * Counts failures among the concurrent SDKs so that failover only proceeds when the last of
	 * them fails.
	 */
	private int simultaneousFailedSign = 0;
	
	private Thread changeThread;
	private AdManager adManager;
	private View currentView;
	/**
	 * Guards menueAdLayoutListener, which the SDK callbacks read and setMenueAdLayoutListener and
	 * onDestroy write.
	 */
	private Object adListenerLock = new Object();
	private MenueAdLayoutListener menueAdLayoutListener;
	
	//SDK
	private MoPubBridge moPubBridge;
	private AdmobBridge admobBridge;
	private HouseAdBridge houseAdBridge;
	private ApkExchangeBridge apkExchangeBridge;
	
	/**
	 * Filled in init with manifest meta-data; createAdmob and createMopub read their IDs from it.
	 */
	private ApplicationInfo applicationInfo = null;
	public static final int MAX_FAILOVER = 4;  //最大失败切换次数
	
	/**
	 * Handler message codes: pick a weighted SDK, fail over from the SDK in msg.obj, or show the
	 * ad of the SDK in msg.obj.
	 */
	private static final int RANDOM_SDK = 0;
	private static final int FAILOVER_SDK = 1;
	private static final int RECEIVE_AD = 2;

	public MenueAdLayout(Context context) {
		super(context);
		init();
	}

	public MenueAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * If the package lookup fails, init returns before creating the AdManager, so no ad is ever
	 * requested. Both manager outcomes post RANDOM_SDK, but only initFinish reads the flush time
	 * and starts the change thread, so after initFailed one ad is tried and never rotated.
	 */
	private void init(){
		isLive=true;
	
		android.content.pm.PackageManager manager = getContext().getPackageManager();
		try {
			applicationInfo = manager.getApplicationInfo(getContext().getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "GetApplicationInfo Exception "+e.toString());
			return ;
		}
		
        LayoutParams paramsMenueAdView = new LayoutParams(
        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Fills the parent's width and wraps the banner's height.
        setLayoutParams(paramsMenueAdView);
		
		AdManager.AdManagerListener adManagerListener = new AdManager.AdManagerListener(){

			@Override
			public void initFinish() {
				adLoading = true;
				handler.sendEmptyMessage(RANDOM_SDK);
				// The idle timer starts now; initChangeThread resets changeT1 again just before
				// starting the thread.
				changeT2 = System.currentTimeMillis();
				changeT1 = changeT2;
				changeInterval = adManager.getFlushTime();
				initChangeThread();
			}

			@Override
			public void initFailed() {
				adLoading = true;
				handler.sendEmptyMessage(RANDOM_SDK);
			}
			
		};
		
		adManager = AdManager.getAdManager(getContext(), adManagerListener);
		adManager.getHeadFile();
	}

	/**
	 * 按权重随机一个SDK
	 * 
	 */
	private void randomSDK(){
		// A null pick requests nothing and leaves adLoading and the timer as they were.
		SDKBean sdkBean = adManager.randomSDK();
		if (sdkBean != null)
			directSDK(sdkBean);
	}
	
	/**
	 * failover SDK。
	 * 
	 */
	private void failover(SDKBean sdkBean){
		// Tries the SDK named by the failed bean's failover code, but only after checking the cap,
		// the network and, for a concurrent request, whether every concurrent SDK has failed.
		// getActiveNetworkInfo needs the network-state permission; without it the
		// SecurityException ends loading like a missing network.
		try {
			// The count is reset once an ad is received, so at most MAX_FAILOVER failovers happen
			// in a row. The returns in this block end loading, so the timer moves on.
			if(failoverSign>=MenueAdLayout.MAX_FAILOVER){
				Log.e(TAG, "Failover over 4.Stop failover.");
				adLoading = false;
				return ;
			}else{
				ConnectivityManager nw = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netinfo = nw.getActiveNetworkInfo();
				// Without an available network no failover is tried.
				if(netinfo!=null && netinfo.isAvailable()){
				}else{
					adLoading = false;
					return ;
				}
			}
		} catch (SecurityException e) {
			Log.i(TAG, e.toString());
			adLoading = false;
			return ;
		}
		
		//对于多多SDK并发，当为失败状态的SDK的个数等于多少SDK的个数，再进行failover
		if(simultaneousLoading){
			// Example with two concurrent SDKs: the first failure sees 0 < 1, counts to 1 and
			// returns; the second sees 1 < 1 as false and goes on to fail over.
			if(simultaneousFailedSign<simultaneous.size()-1){
				simultaneousFailedSign++;
				return ;
			}
		}
		// If no SDK in the list has the failover code, nothing is requested and loading ends, but
		// the concurrent state below is still cleared.
		adLoading = false;
		// Only the first SDK whose code matches is requested, and directSDK sets adLoading back to
		// true.
		for(SDKBean tmp:adManager.getSdkList()){
			if(tmp.getSdkCode() == sdkBean.getFailover()){
				failoverSign++;
				Log.e(TAG,"failover "+tmp.getSdkCode());
				directSDK(tmp);
				break;
			}
		}
		
		simultaneousFailedSign = 0;
		simultaneousLoading = false;
		
		
	}
	
	
	/**
	 * 接收广告
	 * @param sdkBean
	 */
	private void receiveAdView(SDKBean sdkBean){
		
		//对于多多SDK并发，则需要在接受广告后，将其他sdk请求停止，
		if(simultaneousLoading){
			// The winner's view becomes currentView if its bridge has one; every other concurrent
			// SDK is stopped.
			for(int sdkCode : simultaneous){
				if(sdkBean.getSdkCode() == sdkCode){
					View tmpView = getSDKView(sdkCode);
					if(tmpView!=null){
						currentView = tmpView;
					}
					
				}else{
					stopSDK(sdkCode);
				}
			}
			
			// Walks children from the end so removeViewAt leaves the indexes still to visit
			// unchanged.
			int childCount = this.getChildCount();
			for (int i = childCount - 1; i >= 0; i--) {
				View tmp = getChildAt(i);
				if (tmp instanceof ApkExchangeView) {
					((ApkExchangeView) tmp).onDestroy();
				}
				if (tmp != currentView) {
					this.removeViewAt(i);
				}
			}
			
			// Resets all load state so the next pick starts with a fresh failover count.
			simultaneousLoading = false;
			adLoading = false;
			currentLoadingSDK = -1;
			failoverSign = 0;
			simultaneousFailedSign = 0;
			
			return ;
		}
		
		// 广告成功显示后，移除其他广告view
		int childCount = this.getChildCount();
		// Same backward walk: only the view the latest directSDK built stays, and replaced
		// exchange views are destroyed before removal.
		for (int i = childCount - 1; i >= 0; i--) {
			View tmp = getChildAt(i);
			if (tmp instanceof ApkExchangeView && tmp != currentView) {
				((ApkExchangeView)tmp).onDestroy();
			}
			if (tmp != currentView) {
				this.removeViewAt(i);
			}
		}
		adLoading = false;
		currentLoadingSDK = -1;
		failoverSign = 0;
	}
	
	
	/**
	 * Only AdMob and MoPub bridges can be stopped; any other code, or a bridge never created, does
	 * nothing.
	 */
	private void stopSDK(int sdkType){
		switch (sdkType) {
		case SDKList.ADMOB_AD:
			if(admobBridge!=null){
				admobBridge.stop();
			}
			break;
		case SDKList.MOPUB_AD:
			if(moPubBridge!=null){
				moPubBridge.stop();
			}
			break;
		case 5:
			break;
		}
	}
	
	/**
	 * Returns the last view built by the AdMob or MoPub bridge, or null for other codes or a
	 * bridge not yet built.
	 */
	private View getSDKView(int sdkType){
		View view = null;
		switch (sdkType) {
		case SDKList.ADMOB_AD:
			if(admobBridge!=null){
				view = admobBridge.getCurrentAdView();
			}
			break;
		case SDKList.MOPUB_AD:
			if(moPubBridge!=null){
				view = moPubBridge.getCurrentMoPubView();
			}
			break;
		case 5:
			break;
		}
		return view;
	}

	/**
	 * 请求SDK广告
	 * @param sdkBean
	 */
	private void directSDK(SDKBean sdkBean) {
		int adType = sdkBean.getSdkCode();

		// Marks loading and restarts the idle timer before any view is built, so the change thread
		// waits for this load to end.
		adLoading = true;
		changeT2 = System.currentTimeMillis();
		changeT1 = changeT2;
		
		// Only AdMob and MoPub take part in a concurrent request; other codes in the list are
		// skipped.
		if(adManager.isHaveSimultaneousList()&&sdkBean.isSimultaneous()){
			//当存在多多SDK，并且当前SDK为多多SDK，则进行一系列的多多SDK请求
				simultaneousRequest();
		}else{
			//正常请求和failover请求
			currentLoadingSDK = adType;
			// Any other code falls back to a house ad.
			switch (adType) {
				case SDKList.HOUSE_AD:
					currentView = createHouseAd(sdkBean);
					break;
				case SDKList.APK_EXCHANGE:
					currentView = createApkExchange(sdkBean);
					break;
				case SDKList.ADMOB_AD:
					currentView = createAdmob(sdkBean);
					break;
				case SDKList.MOPUB_AD:
					currentView = createMopub(sdkBean);
					break;
				default:
					currentView = createHouseAd(sdkBean);
					break;
			}
			// The new view is added beside the old one; receiveAdView removes the old view only
			// after this ad arrives, so during loading or after a failure the previous ad stays in
			// the layout.
			addView(currentView);
		}
	}
	
	/**
	 * 必须是adManager.isHaveSimultaneousList()==true
	 */
	private void simultaneousRequest() {
		// Adds every AdMob and MoPub entry's view at once and records their codes in simultaneous,
		// which receiveAdView uses to pick whom to stop and failover uses to count failures; house
		// and exchange entries are skipped.
		simultaneousLoading = true;
		ArrayList<SDKBean> simultaneousList = adManager.getSimultaneousList();
		// Cleared so codes from an earlier concurrent round do not inflate the count failover
		// compares against.
		simultaneous.clear();
		for(SDKBean sdkBean:simultaneousList){
			int adType = sdkBean.getSdkCode();
			switch (adType) {
				case SDKList.HOUSE_AD:
					break;
				case SDKList.APK_EXCHANGE:
					break;
				case SDKList.ADMOB_AD:
					addView(createAdmob(sdkBean));
					simultaneous.add(SDKList.ADMOB_AD);
					break;
				case SDKList.MOPUB_AD:
					addView(createMopub(sdkBean));
					simultaneous.add(SDKList.MOPUB_AD);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * create a house ad bridge and house ad view
	 */
	private View createHouseAd(SDKBean sdkBean) {
		MenueLog.i("Loading houseAd....");
		// Each call replaces houseAdBridge, so only the newest house ad's bridge is kept.
		houseAdBridge = new HouseAdBridge(sdkBean);
		MenueAdView houseAdView = houseAdBridge.getMenueAdView(getContext());
		
		//set menueAdListener
		houseAdBridge.setAdListener(new MenueADListener() {
			@Override
			public void onReceiveAd() {
				Log.i(TAG, "HouseAd onReceiveAd");
				// The callback changes no layout state itself; it posts to the handler and then
				// tells the outside listener under the lock.
				Message msg = new Message();
				msg.what = RECEIVE_AD;
				msg.obj = sdkBean;
				handler.sendMessage(msg);
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onReceiveAd(SDKList.HOUSE_AD);
					}
				}
			}

			@Override
			public void onFailedToReceiveAd(Exception e) {
				Log.e(TAG, "HouseAd onFailedToReceive");
				// A failover code of 0 means no fallback: loading just ends and the change
				// thread's timer starts counting again.
				if(sdkBean.getFailover()!=0){
					Message msg = new Message();
					msg.what = FAILOVER_SDK;
					msg.obj = sdkBean;
					handler.sendMessage(msg);
				}else{
					adLoading = false;
				}
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onFailedToReceiveAd(SDKList.HOUSE_AD);
					}
				}
			}

			@Override
			public void onClickAd() {
				
			}
			
		});
		return houseAdView;
	}


	/**
	 * create a ApkExchange bridge and ApkExchange view
	 */
	private View createApkExchange(SDKBean sdkBean) {
		MenueLog.i("Loading ApkExchange....");
		// As with house ads, each call keeps only the newest bridge in apkExchangeBridge.
		apkExchangeBridge = new ApkExchangeBridge(sdkBean);
		ApkExchangeView apkExchangeView = apkExchangeBridge.getApkExchange(getContext());
		
		//set ApkExchangeListener
		apkExchangeBridge.setApkExchangeListener(new ApkExchangeListener() {
			
			@Override
			public void onReceiveApkExchange(ApkExchangeView view) {
				Log.i(TAG, "APKExchange onReceiveAd");
				Message msg = new Message();
				msg.what = RECEIVE_AD;
				msg.obj = sdkBean;
				handler.sendMessage(msg);
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onReceiveAd(SDKList.APK_EXCHANGE);
					}
				}
			}
			
			@Override
			public void onFailedToReceiveApkExchange(ApkExchangeView view) {
				Log.e(TAG, "APKExchange onFailedToReceive");
				if(sdkBean.getFailover()!=0){
					Message msg = new Message();
					msg.what = FAILOVER_SDK;
					msg.obj = sdkBean;
					handler.sendMessage(msg);
				}else{
					adLoading = false;
				}
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onFailedToReceiveAd(SDKList.APK_EXCHANGE);
					}
				}
			}
			
			@Override
			public void onClickApkExchange(ApkExchangeView view) {
				
			}
		});
		return apkExchangeView;
	}
	
	
	/**
	 * create a admob bridge and admob view
	 */
	private View createAdmob(SDKBean sdkBean) {
		MenueLog.i("Loading Admob....");
		
		//get ADMOB_PUBLISHER_ID from meta.see Manifest
		String admobID = applicationInfo.metaData
				.getString("ADMOB_PUBLISHER_ID");
		// A missing ID is only logged; the bridge is still built with that value.
		if (admobID == null || admobID.equals("")) {
			Log.e(TAG, "Can't found ADMOB_PUBLISHER_ID meta");
		} 
		
		// In a concurrent round this replaces admobBridge, so stopSDK and getSDKView reach only
		// the newest AdMob bridge.
		admobBridge = new AdmobBridge(sdkBean);
		// The context is cast to Activity, so this layout must be created with an Activity context
		// or a ClassCastException is thrown here.
		AdView admobAdView = admobBridge.createAdmobView((Activity) getContext(), AdSize.BANNER, admobID);
		
		//set AdmobListener
		admobBridge.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				Log.i(TAG, "Admob onReceiveAd");
				Message msg = new Message();
				msg.what = RECEIVE_AD;
				msg.obj = sdkBean;
				handler.sendMessage(msg);
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onReceiveAd(SDKList.ADMOB_AD);
					}
				}
			}
			
			@Override
			public void onPresentScreen(Ad ad) {
				
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
				
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Log.e(TAG, "Admob onFailedToReceive");
				if(sdkBean.getFailover()!=0){
					Message msg = new Message();
					msg.what = FAILOVER_SDK;
					msg.obj = sdkBean;
					handler.sendMessage(msg);
				}else{
					adLoading = false;
				}
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onFailedToReceiveAd(SDKList.ADMOB_AD);
					}
				}
			}
			
			@Override
			public void onDismissScreen(Ad ad) {
				
			}
		});
		return admobAdView;
	}

	/**
	 * create a mopub bridge and mopub view
	 */
	private View createMopub(SDKBean sdkBean) {
		MenueLog.i("Loading Mopub....");
		
		String mopubID = applicationInfo.metaData.getString("MOPUB_ADID");
		// As for AdMob, a missing ID is only logged and the view is still created.
		if (mopubID == null || mopubID.equals("")) {
			Log.e(TAG, "Can't found MOPUB_ADID meta");
		}
		
		moPubBridge = new MoPubBridge(sdkBean);
		MoPubView moPubView= moPubBridge.createMoPubView(getContext(), mopubID);
		
		//set MopubListener
		moPubBridge.setOnAdFailedListener(new MoPubView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(MoPubView view) {
				Log.e(TAG, "Mopub onFailedToReceive");
				if(sdkBean.getFailover()!=0){
					Message msg = new Message();
					msg.what = FAILOVER_SDK;
					msg.obj = sdkBean;
					handler.sendMessage(msg);
				}else{
					adLoading = false;
				}
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onFailedToReceiveAd(SDKList.MOPUB_AD);
					}
				}
			}
		});
		// MoPub reports success and failure through separate listeners, both posting to the
		// handler like the other SDKs.
		moPubBridge.setOnAdLoadedListener(new MoPubView.OnAdLoadedListener() {
			@Override
			public void OnAdLoaded(MoPubView view) {
				Log.i(TAG, "Mopub onReceiveAd");
				Message msg = new Message();
				msg.what = RECEIVE_AD;
				msg.obj = sdkBean;
				handler.sendMessage(msg);
				synchronized (adListenerLock) {
					if(menueAdLayoutListener!=null){
						menueAdLayoutListener.onReceiveAd(SDKList.MOPUB_AD);
					}
				}
			}
		});
		moPubBridge.setOnAdClosedListener(new MoPubView.OnAdClosedListener() {
			
			@Override
			public void OnAdClosed(MoPubView view) {
				
			}
		});
		return moPubView;
	}

	/**
	 * 根据SDK请求间隔时间判断是否切换sdk 并开启切换sdk线程
	 */
	private void initChangeThread() {
		// A thread is started only if none is running, so a second initFinish does not add another
		// poller.
		if (changeThread == null || !changeThread.isAlive()) {
			// Example: a flush time of 5 becomes 10, so a switch comes after 10 000 ms of idle
			// time.
			if (changeInterval < 10) {
				changeInterval = 10;
			}
			changeT1 = System.currentTimeMillis();
			changeThread = new Thread() {
				@Override
				public void run() {
					while (isLive) {
						changeT2 = System.currentTimeMillis();
						// changeT1 changeT2记录时间差
						if ((changeT2 - changeT1) > changeInterval * 1000
								&& !isPause) {
							// If randomSDK finds nothing, changeT1 is not reset, so a new request
							// is posted on each following tick.
							handler.sendEmptyMessage(RANDOM_SDK);
						}
						if (adLoading) {
							changeT1 = changeT2;
						}
						try {
							// Polls twice a second, so onDestroy stops the loop within about one
							// tick.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};

			changeThread.start();
		}
	}

	/**
	 * 处理sdk切换消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A Handler built with no looper binds to the thread that constructs this layout, so
			// every state change from SDK callbacks runs there; messages still queued after
			// onDestroy are ignored.
			if (isLive) {
				SDKBean sdkBean = null;
				switch (msg.what) {
				case RANDOM_SDK:
					randomSDK();
					break;
				case FAILOVER_SDK:
					sdkBean = (SDKBean) msg.obj;
					failover(sdkBean);
					break;
				case RECEIVE_AD:
					sdkBean = (SDKBean) msg.obj;
					receiveAdView(sdkBean);
					break;
				}
			}
		}
	};
	
	
	/**
	 * Sets the {@link MenueAdLayoutListener} used to listen to this {@link MenueAdLayout}
	 * 
	 * @param adListener
	 *            The {@link MenueAdLayoutListener} to listen to this
	 *            {@link MenueAdLayout}.
	 */
	public void setMenueAdLayoutListener(MenueAdLayoutListener adListener) {
		synchronized (adListenerLock) {
			// A null listener stops all outside notifications.
			menueAdLayoutListener = adListener;
		}
	}


	/**
	 * 处理切换暂停标志，当窗口失去焦点时，暂停切换
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// While paused the thread posts nothing, but changeT1 is not reset, so regaining focus
		// after the interval has passed triggers a switch on the next tick.
		if (hasWindowFocus) {
			isPause = false;
		} else {
			isPause = true;
		}
	}
	
	/**
	 * 必须调用
	 */
	public void onDestroy(){
		synchronized (adListenerLock) {
			// Cleared first so callbacks that still arrive notify no one.
			menueAdLayoutListener = null;
		}
		// Ends the change thread's loop and makes the handler ignore pending messages; only AdMob
		// and MoPub have a stop call.
		isLive = false;
		stopSDK(SDKList.ADMOB_AD);
		stopSDK(SDKList.MOPUB_AD);
	}
}
