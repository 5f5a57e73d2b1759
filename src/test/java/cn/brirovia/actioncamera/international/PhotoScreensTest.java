package cn.brirovia.actioncamera.international;

import static cn.brirovia.actioncamera.international.CameraScreenTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.brirovia.fourphoto.db.ImageManager;
import host.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class PhotoScreensTest {
	private FourPhotoApplication fpa;
	private Uri[] stored = new Uri[3];

	@Before
	public void storeThreePictures() {
		Device.install(true);
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colors[i]);
			fpa = (FourPhotoApplication) org.robolectric.RuntimeEnvironment.getApplication();
			stored[i] = ImageManager.addImage(fpa, picture);
		}
		// The middle picture is current, so both left and right have a neighbour to step to.
		fpa.setUri(stored[1]);
	}

	private static String started(android.app.Activity activity) {
		// Each call removes the oldest started intent from Robolectric's record, so successive
		// calls see successive starts. With none recorded it returns null, and this line throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private Bitmap read(Uri uri) throws Exception {
		return BitmapFactory.decodeStream(fpa.getContentResolver().openInputStream(uri));
	}

	@Test
	public void composeShowsThePhotoAndOpensBeautify() {
		ComposePhotoActivity compose = Robolectric.buildActivity(ComposePhotoActivity.class).setup().get();
		assertEquals(320, ((ImageView) compose.findViewById(R.id.photo_iv)).getDrawable()
				.getIntrinsicWidth());
		compose.findViewById(R.id.beautify_btn).performClick();
		assertEquals(BeautifyPhotoActivity.class.getName(), started(compose));
		compose.onBackPressed();
		assertTrue(compose.isFinishing());

		BeautifyPhotoActivity beautify = Robolectric.buildActivity(BeautifyPhotoActivity.class).setup().get();
		beautify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ComposePhotoActivity.class.getName(), started(beautify));
		assertEquals(DateUtil.getFormatDate(beautify), ((android.widget.TextView) beautify
				.findViewById(R.id.date_tv)).getText().toString());
	}

	@Test
	public void borderAndSaveStoreTheFramedPhotoOnce() throws Exception {
		BeautifyPhotoActivity beautify = Robolectric.buildActivity(BeautifyPhotoActivity.class).setup().get();
		Gallery gallery = beautify.findViewById(R.id.gallery);
		assertEquals(15, gallery.getAdapter().getCount());
		// Gallery position p picks border p+1: position 2 gives border3 here, and position 9 gives
		// border10 further down.
		gallery.performItemClick(null, 2, 2);
		beautify.findViewById(R.id.save_btn).performClick();
		Uri saved = fpa.getUri();
		assertNotEquals(stored[1], saved);
		Bitmap framed = read(saved);
		// The framed picture is 360 x 280, a 20 px border on every side of 320 x 240. Its centre,
		// (180, 140), is still the green photo, while (5, 5) lies in the border.
		assertEquals(320 + 2 * 20, framed.getWidth());
		assertColor(Color.GREEN, framed.getPixel(180, 140));
		Bitmap border = BitmapFactory.decodeResource(beautify.getResources(), R.drawable.border3);
		// The check compares against the border image's own corner, so only that pixel's colour
		// matters.
		assertColor(border.getPixel(0, 0), framed.getPixel(5, 5));

		beautify.findViewById(R.id.save_btn).performClick();
		assertEquals(beautify.getString(R.string.error_alreadysaved), ShadowToast.getTextOfLatestToast());
		assertEquals(saved, fpa.getUri());
		// The second save started nothing. Running the main looper one second ahead lets the
		// posted return to compose run, after which beautify is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ComposePhotoActivity.class.getName(), started(beautify));
		assertTrue(beautify.isFinishing());
	}

	@Test
	public void leftRightAndFlingsStepThroughTheStoredPictures() {
		BeautifyPhotoActivity beautify = Robolectric.buildActivity(BeautifyPhotoActivity.class).setup().get();
		View left = beautify.findViewById(R.id.left_btn), right = beautify.findViewById(R.id.right_btn);
		left.performClick();
		assertEquals(stored[0], fpa.getUri());
		left.performClick();
		assertEquals(beautify.getString(R.string.nothing), ShadowToast.getTextOfLatestToast());
		assertEquals(stored[0], fpa.getUri());
		fling(beautify.findViewById(R.id.beautifyphotoview), 300, 50);
		assertEquals(stored[1], fpa.getUri());
		right.performClick();
		assertEquals(stored[2], fpa.getUri());
		// Clears the earlier nothing toast, so the check below can pass only on a new one from the
		// right button.
		ShadowToast.reset();
		right.performClick();
		assertEquals(beautify.getString(R.string.nothing), ShadowToast.getTextOfLatestToast());
		fling(beautify.findViewById(R.id.beautifyphotoview), 50, 300);
		assertEquals(stored[1], fpa.getUri());

		// With no current picture, stepping reports the error message instead of nothing.
		fpa.setUri(null);
		right.performClick();
		assertEquals(beautify.getString(R.string.error), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends down, move and up along y = 100 within 20 ms, then drains the looper. Moving from 300
	 * to 50 takes the finger 250 px left, which steps to the next picture; moving from 50 to 300
	 * steps back.
	 */
	private static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappingThePhotoOpensItLargeInItsBorder() {
		BeautifyPhotoActivity beautify = Robolectric.buildActivity(BeautifyPhotoActivity.class).setup().get();
		((Gallery) beautify.findViewById(R.id.gallery)).performItemClick(null, 9, 9);
		beautify.findViewById(R.id.beautifyphotoview).performClick();
		Intent amplify = shadowOf(beautify).getNextStartedActivity();
		assertEquals(AmplifyActivity.class.getName(), amplify.getComponent().getClassName());
		// The chosen border travels to AmplifyActivity as its drawable id, under the extra named
		// id.
		assertEquals(R.drawable.border10, amplify.getIntExtra("id", 0));

		View large = Robolectric.buildActivity(AmplifyActivity.class, amplify).setup().get()
				.findViewById(R.id.amplifyview);
		Bitmap shown = Bitmap.createBitmap(large.getWidth(), large.getHeight(), Bitmap.Config.ARGB_8888);
		large.draw(new Canvas(shown));
		Bitmap border = BitmapFactory.decodeResource(large.getResources(), R.drawable.border10);
		assertTrue(large.getWidth() > 600);
		assertColor(Color.GREEN, shown.getPixel(large.getWidth() / 2, large.getHeight() / 2));
		// The 320x240 photo in a 20 px border, scaled to the view's height.
		int frameLeft = (large.getWidth() - large.getHeight() * 360 / 280) / 2;
		// For a 1000 x 700 view, the frame is 700 * 360 / 280 = 900 wide and starts at 50. So x =
		// 55 is 5 px into the left border at mid height.
		assertColor(border.getPixel(0, 0), shown.getPixel(frameLeft + 5, large.getHeight() / 2));
	}
}
