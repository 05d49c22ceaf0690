/*
 * Holds a fraction as two ints, filled by PGConvert from a platform Rational; floatValue divides
 * in float, so 1/3 gives about 0.333.
 */
package us.renbenix.camerasdk.core.util;

/**
 * A numerator/denominator pair (e.g. the exposure compensation step).
 */
public final class PGRational {
    private final int mNumerator;
    private final int mDenominator;

    public PGRational(int numerator, int denominator) {
        mNumerator = numerator;
        mDenominator = denominator;
    }

    public float floatValue() {
        return (float) mNumerator / (float) mDenominator;
    }
}
