/*
 * Checked exception reporting a failure to open the camera, optionally wrapping its cause.
 */
package cn.brirovia.actioncamera.international;

public class CameraException extends Exception {
  private static final long serialVersionUID = -4453804913829319918L;
  
  public CameraException() {
  }
  
  public CameraException(Throwable cause) {
    super(cause);
  }
}
