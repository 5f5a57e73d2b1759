package cn.brirovia.actioncamera.international;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import host.AdServer;
import host.Device;
import host.FrameCamera;

/**
 * The start (`mvn -q test -Dtest=Launch`): Robolectric as the host. Installs the stand-ins,
 * starts the manifest's launcher activity, creates its preview surface as a device would, prints
 * what the screen shows and saves target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launch {

	@Test
	public void start() throws Exception {
		AdServer adServer = new AdServer();
		// Flush time 20 s and a single SDK entry {code 1, rate 100, not simultaneous, no
		// failover}, so all the weight falls on code 1, the house ad that houseAd below answers.
		adServer.header = AdServer.header(20, new int[] { 1, 100, 0, 0 });
		adServer.houseAd = AdServer.iconTextAd(1, Device.jpeg(Color.YELLOW, 48, 48),
				"Action Camera: four photos in one", "http://play.example/actioncamera");
		FrameCamera.setFrames(Device.jpeg(Color.GRAY, 1600, 960));
		Device.install(true);

		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher).setup().get();
		View root = activity.getWindow().getDecorView();
		// Calls each SurfaceView's registered callbacks in the order a device does:
		// surfaceCreated, then surfaceChanged with RGBA_8888 and the view's laid-out size. A view
		// not yet laid out reports 0 x 0.
		for (SurfaceView surface : surfaces(root, new java.util.ArrayList<SurfaceView>())) {
			SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder()
					.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(),
						surface.getHeight());
			}
		}
		shadowOf(activity.getMainLooper()).idle();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " "
				+ root.getWidth() + "x" + root.getHeight());
		print(root);
		// createBitmap throws IllegalArgumentException on a zero width or height, so the root must
		// be laid out by now.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/launch.png");
		adServer.stop();
	}

	private static java.util.List<SurfaceView> surfaces(View view, java.util.List<SurfaceView> found) {
		if (view instanceof SurfaceView)
			found.add((SurfaceView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				surfaces(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/**
	 * Prints each visible TextView that has text, Buttons included. An INVISIBLE or GONE view
	 * stops the walk for its whole subtree, so nothing inside a hidden group is printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  [" + view.getClass().getSimpleName() + "] "
					+ ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
