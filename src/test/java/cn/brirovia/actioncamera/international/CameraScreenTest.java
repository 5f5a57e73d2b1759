/*
 * Robolectric tests for the shooting screen on an 800x480 landscape display. They cover the
 * setting buttons, a full timed run that stores a composed grid, the storage failure path, picking
 * a picture from the gallery, and ImageUtil's size arithmetic. Each test builds TakePhotoActivity
 * and drives the preview's surface callbacks by hand.
 */
package cn.brirovia.actioncamera.international;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.brirovia.fourphoto.view.TakePhotoView;
import host.Device;
import host.FrameCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class CameraScreenTest {
	private TakePhotoActivity activity;
	private TakePhotoView preview;
	private SurfaceHolder holder;

	private void start(boolean mounted) {
		Device.install(mounted);
		activity = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
		preview = activity.findViewById(R.id.takephotoview);
		holder = shadowOf(preview).getFakeSurfaceHolder();
		// The surface callbacks are invoked directly: created opens the camera, and changed starts
		// the preview.
		preview.surfaceCreated(holder);
		preview.surfaceChanged(holder, 0, 760, 480);
	}

	@After
	public void releaseCamera() {
		// Destroying the surface releases the camera, so the next test can open it again.
		if (preview != null)
			preview.surfaceDestroyed(holder);
	}

	private void press(int id, int times) {
		for (int i = 0; i < times; i++)
			activity.findViewById(id).performClick();
	}

	private SettingBean settings() {
		return ((FourPhotoApplication) activity.getApplication()).getSettingBean();
	}

	@Test
	public void buttonsStepThroughTheSettings() {
		start(true);
		for (int i = 1; i <= 5; i++) {
			press(R.id.layout_btn, 1);
			// The layout button steps through 1, 2, 3 and 4, and the fifth press brings it back to
			// 0, the starting layout.
			assertEquals(i % 5, settings().getLayout().getLayout());
		}
		int[] times = new int[3];
		String[] flashes = new String[3];
		for (int i = 0; i < 3; i++) {
			press(R.id.timespace_btn, 1);
			press(R.id.flashlight_btn, 1);
			times[i] = settings().getTimeSpace();
			flashes[i] = settings().getFlashlight();
		}
		// Starting from 500 ms and "auto", the time steps through 1000, 3000 and 500, and the
		// flash through on, off and auto. Each is back at its start after three presses.
		assertArrayEquals(new int[] { 1000, 3000, 500 }, times);
		assertArrayEquals(new String[] { "on", "off", "auto" }, flashes);
	}

	@Test
	public void takesTheGridAndStoresTheComposedPicture() throws Exception {
		start(true);
		// Three presses select layout 3, whose grid takes the four queued frames, and one flash
		// press sets "on".
		press(R.id.layout_btn, 3);
		press(R.id.flashlight_btn, 1);
		FrameCamera.setFrames(Device.jpeg(Color.RED, 400, 300), Device.jpeg(Color.GREEN, 400, 300),
				Device.jpeg(Color.BLUE, 400, 300), Device.jpeg(Color.YELLOW, 400, 300));
		press(R.id.takephoto_btn, 1);
		// The press hides the controls and applies the flash before any picture is taken.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_btn).getVisibility());
		assertEquals("on", android.hardware.Camera.open().getParameters().getFlashMode());
		// Ten seconds covers the three 500 ms waits between shots, plus storing the picture and
		// starting the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComposePhotoActivity.class.getName(), next.getComponent().getClassName());
		Uri uri = ((FourPhotoApplication) activity.getApplication()).getUri();
		Bitmap stored = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
		// Screen 800x480 less 40x50; frames decode at 200x150 and fit 377x212 cells as 282x212.
		assertEquals(282 * 2 + 5, stored.getWidth());
		assertEquals(212 * 2 + 5, stored.getHeight());
		int w = stored.getWidth(), h = stored.getHeight();
		// Sampling the centre of each quadrant checks that the frames land in row order: red and
		// green, then blue and yellow.
		assertColor(Color.RED, stored.getPixel(w / 4, h / 4));
		assertColor(Color.GREEN, stored.getPixel(w * 3 / 4, h / 4));
		assertColor(Color.BLUE, stored.getPixel(w / 4, h * 3 / 4));
		assertColor(Color.YELLOW, stored.getPixel(w * 3 / 4, h * 3 / 4));
	}

	@Test
	public void failedSaveSaysSoAndBringsTheControlsBack() {
		// With storage reported unmounted, addImage returns ERROR_SDCARD, so the run ends with the
		// toast and no stored picture.
		start(false);
		FrameCamera.setFrames(Device.jpeg(Color.RED, 400, 300));
		press(R.id.takephoto_btn, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(activity.getString(R.string.error_sdcard), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.takephoto_btn).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void pickedPictureOpensTheComposeScreen() {
		start(true);
		press(R.id.media_btn, 1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Feeding back a picked uri must store it in the application and open the compose screen.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(picked));
		assertEquals(picked, ((FourPhotoApplication) activity.getApplication()).getUri());
		assertEquals(ComposePhotoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sizesFitOrCropTheFrame() {
		Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		Bitmap tall = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
		// 400x100 into 200x200 fits as 200x50, and 100x400 fits as 50x200. Into 1000x200 the
		// height binds, giving 800x200. Crops take the smaller of each side.
		assertArrayEquals(new int[] { 200, 50 }, ImageUtil.getNewSize(wide, 200, 200));
		assertArrayEquals(new int[] { 50, 200 }, ImageUtil.getNewSize(tall, 200, 200));
		assertArrayEquals(new int[] { 800, 200 }, ImageUtil.getNewSize(wide, 1000, 200));
		assertArrayEquals(new int[] { 200, 100 }, ImageUtil.getSpeSize(wide, 200, 300));
		assertArrayEquals(new int[] { 100, 300 }, ImageUtil.getSpeSize(tall, 200, 300));
	}

	static void assertColor(int expected, int actual) {
		// JPEG is lossy, so each channel only needs to be within 40 of the expected colour; the
		// failure message shows the actual pixel in hex.
		assertTrue(Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 40
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}
}
