/*
 * Process-wide singleton that holds at most one android.hardware.Camera at a time. open wraps a
 * RuntimeException from Camera.open in CameraException. releaseCamera frees the camera and clears
 * the field so that a later open can succeed. Both methods synchronize on the holder.
 */
package cn.brirovia.actioncamera.international;

import android.hardware.Camera;
import android.util.Log;

public class CameraHolder {
	private static final String TAG = "CameraHolder";
	private static CameraHolder sHolder;
	private android.hardware.Camera mCamera;
	
	private CameraHolder() {
	}
	public synchronized static CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }
	// returns null when the camera is already open
	public synchronized android.hardware.Camera open() throws CameraException {
	    if (mCamera != null) {
	    	return null;
	    }
	    try {
	      mCamera = android.hardware.Camera.open();
	    } catch (RuntimeException e) {
	        Log.e(TAG, "fail to connect Camera", e);
	        throw new CameraException(e);
	    }
	    return mCamera;
	}
	/**
	 * Must follow a successful open; with no camera held, mCamera.release() throws
	 * NullPointerException.
	 */
	public synchronized void releaseCamera() throws Exception {
	    mCamera.release();
	    mCamera = null;
    }
}
