package us.renbenix.camerasdk.core.params;

/**
 * Tone curves of the red, green and blue channels as (in, out) point lists.
 */
public final class PGTonemapCurve {
    private final float[] mRed;
    private final float[] mGreen;
    private final float[] mBlue;

    public PGTonemapCurve(float[] red, float[] green, float[] blue) {
        // A null channel throws NullPointerException here. Each array holds (in, out) pairs, so 3
        // points make 6 floats.
        mRed = red.clone();
        mGreen = green.clone();
        mBlue = blue.clone();
    }

    /**
     * The getters return copies, so callers cannot change the stored curve.
     */
    public float[] getRed() {
        return mRed.clone();
    }

    public float[] getGreen() {
        return mGreen.clone();
    }

    public float[] getBlue() {
        return mBlue.clone();
    }
}
