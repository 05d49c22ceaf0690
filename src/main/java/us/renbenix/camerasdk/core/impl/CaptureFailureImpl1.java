package us.renbenix.camerasdk.core.impl;

import us.renbenix.camerasdk.core.PGCaptureFailure;
import us.renbenix.camerasdk.core.PGCaptureRequest;

/**
 * A failed capture of the legacy Camera API. The legacy API numbers no frames or sequences (-1)
 * and captures no image when it fails.
 */
final class CaptureFailureImpl1 implements PGCaptureFailure {
    private final PGCaptureRequest mRequest;
    private final int mReason;

    /**
     * The reason is stored as given and is not checked against any set of codes.
     */
    CaptureFailureImpl1(PGCaptureRequest request, int reason) {
        mRequest = request;
        mReason = reason;
    }

    @Override
    public PGCaptureRequest getRequest() {
        return mRequest;
    }

    @Override
    public long getFrameNumber() {
        // This is always -1, so a legacy failure can't be matched to a frame or sequence the way a
        // camera2 failure can.
        return -1;
    }

    @Override
    public boolean wasImageCaptured() {
        return false;
    }

    @Override
    public int getSequenceId() {
        return -1;
    }

    @Override
    public int getReason() {
        return mReason;
    }
}
