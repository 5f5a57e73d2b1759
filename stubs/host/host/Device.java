// Host helpers for the runs (the start and the tests), standing in for the device: storage, the
// media store stand-in, camera frames, and waiting for work that other threads hand the main
// looper.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

public class Device {

	/** Registers the media store stand-in; storage counts as mounted only when told so. */
	public static void install(boolean mounted) {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED
				: Environment.MEDIA_REMOVED);
	}

	/** Runs the main looper until the condition holds, for up to 10 s; says whether it did. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** A JPEG of one solid colour. */
	public static byte[] jpeg(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}
}
