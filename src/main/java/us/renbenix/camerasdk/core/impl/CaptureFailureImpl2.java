/*
 * Wraps a camera2 CaptureFailure together with the request wrapper it belongs to. Every getter
 * except getRequest forwards to the raw failure, so the values keep camera2's meaning.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureFailure;
import android.os.Build;

import us.renbenix.camerasdk.core.PGCaptureFailure;
import us.renbenix.camerasdk.core.PGCaptureRequest;

/**
 * A {@link PGCaptureFailure} backed by a camera2 {@link CaptureFailure}.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class CaptureFailureImpl2 implements PGCaptureFailure {
    private final CaptureRequestImpl2 mRequest;
    private final CaptureFailure mRawFailure;

    /**
     * Both references are stored as given; the forwarding getters need a non-null raw failure.
     */
    CaptureFailureImpl2(CaptureRequestImpl2 request, CaptureFailure rawFailure) {
        mRequest = request;
        mRawFailure = rawFailure;
    }

    @Override
    public PGCaptureRequest getRequest() {
        // Returns the stored wrapper, not the raw failure's own request.
        return mRequest;
    }

    @Override
    public long getFrameNumber() {
        return mRawFailure.getFrameNumber();
    }

    @Override
    public boolean wasImageCaptured() {
        return mRawFailure.wasImageCaptured();
    }

    @Override
    public int getSequenceId() {
        return mRawFailure.getSequenceId();
    }

    @Override
    public int getReason() {
        return mRawFailure.getReason();
    }
}
