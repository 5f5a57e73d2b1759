/*
 * Runs the ad library against the loopback AdServer. It covers header decoding and weighted SDK
 * choice, fallbacks, house ads of both types, failover chains, simultaneous SDKs and the house-ad
 * decoder's length checks. Each test gets a fresh server and a plain Activity. Listener callbacks
 * are appended to the shared events list in arrival order and compared whole. Device.await drives
 * the main looper until the expected event appears.
 */
package cn.brirovia.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.brirovia.ad.content.SDKBean;
import cn.brirovia.ad.decode.HouseAdDecode;
import cn.brirovia.ad.manager.AdManager;
import com.google.ads.AdView;
import com.mopub.mobileads.MoPubView;
import fm.menue.apk.exchange.ApkExchangeView;
import host.AdServer;
import host.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLibraryTest {
	private AdServer server;
	private Activity activity;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = new AdServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
		// Resets the shared AdManager, as the first test also does between its two headers. A
		// NullPointerException from it is ignored, so teardown still finishes.
		try {
			AdManager.onDestroy();
		} catch (NullPointerException noManager) {
		}
	}

	/**
	 * Builds the manager, asks for the header, and waits until initFinish or initFailed is
	 * recorded. await gives up after about 10 s, and the assertion then fails.
	 */
	private AdManager header() throws Exception {
		AdManager adManager = AdManager.getAdManager(activity, new AdManager.AdManagerListener() {
			public void initFinish() {
				events.add("finish");
			}

			public void initFailed() {
				events.add("failed");
			}
		});
		adManager.getHeadFile();
		assertTrue(Device.await(() -> !events.isEmpty()));
		return adManager;
	}

	private static int[] codes(List<SDKBean> sdks) {
		return sdks.stream().mapToInt(SDKBean::getSdkCode).toArray();
	}

	@Test
	public void headerIsDecodedAndWeightsPickTheSdk() throws Exception {
		// Three entries, each as {code, rate, simultaneous, failover}: code 1 at rate 0, failing
		// over to 2; code 3 at rate 100, simultaneous; code 4 at rate 0, simultaneous, failing
		// over to 3.
		server.header = AdServer.header(15, new int[] { 1, 0, 0, 2 }, new int[] { 3, 100, 1, 0 },
				new int[] { 4, 0, 1, 3 });
		AdManager adManager = header();
		assertEquals(Arrays.asList("finish"), events);
		JSONObject request = new JSONObject(server.requests.get(0));
		assertEquals("1001", request.getString("appId"));
		assertEquals(AdManager.VERSION, request.getString("version"));
		assertEquals("en", request.getString("language"));
		assertEquals(15, adManager.getFlushTime());
		assertArrayEquals(new int[] { 1, 3, 4 }, codes(adManager.getSdkList()));
		assertEquals(2, adManager.getSdkList().get(0).getFailover());
		assertArrayEquals(new int[] { 3, 4 }, codes(adManager.getSimultaneousList()));
		assertTrue(adManager.isHaveSimultaneousList());
		// Code 3 holds all 100 of the rate, so twenty draws that all give 3 show that the weights
		// steer the pick, not list order.
		for (int i = 0; i < 20; i++)
			assertEquals(3, adManager.randomSDK().getSdkCode());

		AdManager.onDestroy();
		events.clear();
		// The only entry is code 1 at rate 0, so no SDK can be drawn, and after the looper runs
		// the layout still has no child.
		server.header = AdServer.header(20, new int[] { 1, 0, 0, 0 });
		header();
		MenueAdLayout layout = banner();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.getChildCount());
		layout.onDestroy();
	}

	@Test
	public void unsuccessfulReplyLeavesTheHouseAdAndNoServerAdMob() throws Exception {
		server.header = AdServer.refused();
		assertArrayEquals(new int[] { 1 }, codes(header().getSdkList()));
		assertEquals(Arrays.asList("finish"), events);
		events.clear();
		// With the server gone the request cannot connect, so initFailed is reported and code 3
		// alone remains.
		server.stop();
		assertArrayEquals(new int[] { 3 }, codes(header().getSdkList()));
		assertEquals(Arrays.asList("failed"), events);
	}

	private MenueAdView houseAd() throws Exception {
		HouseAdBridge bridge = new HouseAdBridge(new SDKBean(1, 100, false, 0));
		MenueAdView view = bridge.getMenueAdView(activity);
		bridge.setAdListener(new MenueADListener() {
			public void onReceiveAd() {
				events.add("receive");
			}

			public void onFailedToReceiveAd(Exception e) {
				events.add("failed");
			}

			public void onClickAd() {
				events.add("click");
			}
		});
		assertTrue(Device.await(() -> !events.isEmpty()));
		return view;
	}

	@Test
	public void houseAdShowsEitherTypeAndReportsFailures() throws Exception {
		server.houseAd = AdServer.iconTextAd(7, Device.jpeg(Color.RED, 32, 32), "Four photos in one",
				"http://ads.example/7");
		MenueAdView iconText = houseAd();
		assertEquals("1001", new JSONObject(server.requests.get(0)).getString("appId"));
		assertEquals("Four photos in one", ((TextView) iconText.getChildAt(1)).getText().toString());
		assertEquals(32, ((BitmapDrawable) ((ImageView) iconText.getChildAt(0)).getDrawable())
				.getBitmap().getWidth());
		// A click opens the ad's href with ACTION_VIEW and is reported after the receive.
		iconText.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.example/7", opened.getDataString());
		assertEquals(Arrays.asList("receive", "click"), events);

		events.clear();
		server.houseAd = AdServer.bannerAd(8, Device.jpeg(Color.BLUE, 320, 50), "http://ads.example/8");
		MenueAdView banner = houseAd();
		assertEquals(1, banner.getChildCount());
		assertEquals(320, ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable())
				.getBitmap().getWidth());

		// A refused reply and no reply (HTTP 404) both leave the view empty and report one
		// failure.
		for (byte[] reply : new byte[][] { AdServer.refused(), null }) {
			events.clear();
			server.houseAd = reply;
			assertEquals(0, houseAd().getChildCount());
			assertEquals(Arrays.asList("failed"), events);
		}
	}

	private MenueAdLayout banner() {
		MenueAdLayout layout = new MenueAdLayout(activity);
		layout.setMenueAdLayoutListener(new MenueAdLayoutListener() {
			public void onReceiveAd(int sdkCode) {
				events.add("receive " + sdkCode);
			}

			public void onFailedToReceiveAd(int sdkCode) {
				events.add("failed " + sdkCode);
			}
		});
		return layout;
	}

	@Test
	public void failedSdkFailsOverToItsFailoverCode() throws Exception {
		// Code 1 takes all the rate and fails over to code 3. The house ad is refused, so code 1
		// fails first and code 3 then fills the layout with its AdView.
		server.header = AdServer.header(20, new int[] { 1, 100, 0, 3 }, new int[] { 3, 0, 0, 0 });
		server.houseAd = AdServer.refused();
		MenueAdLayout layout = banner();
		assertTrue(Device.await(() -> events.contains("receive 3")));
		assertEquals(Arrays.asList("failed 1", "receive 3"), events);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);
		layout.onDestroy();
	}

	private static boolean showsExchange(MenueAdLayout layout) {
		return layout.getChildCount() == 1 && layout.getChildAt(0) instanceof ApkExchangeView
				&& layout.getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void stoppedFailoverAndFailoverLimitLetTheNextAdRotateIn() throws Exception {
		// House ad 1 fails over through house ads 5, 6 and 7 to the exchange: four failovers.
		server.header = AdServer.header(10, new int[] { 1, 100, 0, 5 }, new int[] { 5, 0, 0, 6 },
				new int[] { 6, 0, 0, 7 }, new int[] { 7, 0, 0, 2 }, new int[] { 2, 0, 0, 0 });
		server.houseAd = AdServer.refused();
		ConnectivityManager network = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// The first layout is built with no active network, so its failover stops at code 1. The
		// network is back before the second layout, which walks 1, 5, 6, 7 to the exchange, code
		// 2.
		shadowOf(network).setActiveNetworkInfo(null);
		MenueAdLayout offline = banner();
		assertTrue(Device.await(() -> events.contains("failed 1")));
		shadowOf(network).setActiveNetworkInfo(connected);
		MenueAdLayout online = banner();
		assertTrue(Device.await(() -> events.contains("receive 2")));
		assertTrue(showsExchange(online));
		View first = online.getChildAt(0);
		// Nine seconds of sleep plus up to ten of await span the 10 s flush time. By then the
		// stopped layout must show the exchange, and the other a new exchange view.
		Thread.sleep(9000);
		assertTrue(Device.await(() -> showsExchange(offline) && showsExchange(online)
				&& online.getChildAt(0) != first));
		offline.onDestroy();
		online.onDestroy();
	}

	@Test
	public void simultaneousSdksKeepTheOneThatDelivered() throws Exception {
		// Codes 3 and 4 each run at rate 50 and simultaneous. Code 3 reports first, and its AdView
		// is the layout's only child.
		server.header = AdServer.header(20, new int[] { 3, 50, 1, 0 }, new int[] { 4, 50, 1, 0 });
		MenueAdLayout layout = banner();
		assertTrue(Device.await(() -> !events.isEmpty()));
		assertEquals("receive 3", events.get(0));
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);
		layout.onDestroy();
	}

	@Test
	public void shortHouseAdRepliesAreRefused() throws Exception {
		byte[] whole = AdServer.iconTextAd(7, new byte[] { 1, 2, 3 }, "text", "http://ads.example/7");
		// Every proper prefix, from empty to one byte short, must be refused.
		for (int length = 0; length < whole.length; length++)
			assertFalse(new HouseAdDecode().decodeData(Arrays.copyOf(whole, length)));
		assertTrue(new HouseAdDecode().decodeData(whole));
		// Index 19 is the ad type, after 2 bytes of version, 1 success byte and 16 of app name (2
		// + 1 + 16). Type 3 is neither icon-and-text nor banner, so the decoder refuses it.
		whole[19] = 3;
		assertFalse(new HouseAdDecode().decodeData(whole));
	}
}
