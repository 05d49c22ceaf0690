package us.renbenix.camerasdk.exception;

/**
 * Thrown when a camera can't be listed, opened or driven. The reason (in the message) uses the
 * codes of android.hardware.camera2.CameraAccessException (e.g. 1 disabled, 2 disconnected,
 * 3 error), plus 7 for a camera error and 8 for a refused permission.
 */
public class PGCameraAccessException extends Exception {

    /**
     * The reason is kept only in the message text.
     */
    public PGCameraAccessException(int reason) {
        super("camera access failed, reason " + reason);
    }

    public PGCameraAccessException(int reason, String message) {
        // The message comes first, e.g. (3, "open failed") gives "open failed (reason 3)".
        super(message + " (reason " + reason + ")");
    }

    public PGCameraAccessException(int reason, Throwable cause) {
        super("camera access failed, reason " + reason, cause);
    }
}
