package us.renbenix.camerasdk.core.util;

/**
 * An inclusive range between a lower and an upper value.
 */
public final class PGRange<T extends Comparable<? super T>> {
    private final T mLower;
    private final T mUpper;

    /**
     * Bounds are stored as given; converting back to Range is where lower <= upper and non-null
     * bounds are required.
     */
    public PGRange(T lower, T upper) {
        mLower = lower;
        mUpper = upper;
    }

    public T getLower() {
        return mLower;
    }

    public T getUpper() {
        return mUpper;
    }
}
