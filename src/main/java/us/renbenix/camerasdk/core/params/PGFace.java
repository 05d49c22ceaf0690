package us.renbenix.camerasdk.core.params;

import android.graphics.Rect;

/**
 * A face found by the camera: its bounds and confidence score.
 */
public final class PGFace {
    private final Rect mBounds;
    private final int mScore;

    public PGFace(Rect bounds, int score) {
        // The Rect is kept by reference, unlike in PGMeteringRectangle, which copies it.
        mBounds = bounds;
        mScore = score;
    }
}
