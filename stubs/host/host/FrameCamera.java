// Stand-in for the device's camera: Robolectric's ShadowCamera hands takePicture an empty byte[];
// this shadow hands the jpeg callback the JPEG frames that the run sets, one a picture (the last
// one again once they run out).
package host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {
	private static byte[][] frames = { new byte[0] };
	private static int taken;
	@RealObject
	private Camera camera;

	public static void setFrames(byte[]... jpegs) {
		frames = jpegs;
		taken = 0;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		super.takePicture(shutter, raw, null);
		// Delivers the JPEG at once, inside takePicture; a device's Camera calls back later.
		if (jpeg != null)
			jpeg.onPictureTaken(frames[Math.min(taken++, frames.length - 1)], camera);
	}
}
