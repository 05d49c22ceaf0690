/*
 * Immutable holder of four float gains. PGConvert copies it field by field to and from the
 * platform RggbChannelVector, and each getter returns one stored value unchanged.
 */
package us.renbenix.camerasdk.core.params;

/**
 * Per-channel gains in Bayer order: red, green even, green odd, blue.
 */
public final class PGRggbChannelVector {
    private final float mRed;
    private final float mGreenEven;
    private final float mGreenOdd;
    private final float mBlue;

    /**
     * The values are kept as given, with no range check.
     */
    public PGRggbChannelVector(float red, float greenEven, float greenOdd, float blue) {
        mRed = red;
        mGreenEven = greenEven;
        mGreenOdd = greenOdd;
        mBlue = blue;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreenEven() {
        return mGreenEven;
    }

    public float getGreenOdd() {
        return mGreenOdd;
    }

    public float getBlue() {
        return mBlue;
    }
}
