package us.renbenix.camerasdk.core;

/**
 * Describes one failed capture. The frame number and sequence ID tie it to the submitted request,
 * which getRequest returns.
 */
public interface PGCaptureFailure {
    PGCaptureRequest getRequest();

    /**
     * Get the frame number associated with this failed capture.
     */
    long getFrameNumber();

    /**
     * Determine whether an image was captured for this failed capture.
     */
    boolean wasImageCaptured();

    /**
     * Get the sequence ID for this failure.
     */
    int getSequenceId();

    int getReason();
}
