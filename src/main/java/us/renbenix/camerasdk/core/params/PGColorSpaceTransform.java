package us.renbenix.camerasdk.core.params;

/**
 * A 3x3 colour matrix, stored as 9 rationals (numerator, denominator pairs, row-major).
 */
public final class PGColorSpaceTransform {
    private final int[] mElements;

    public PGColorSpaceTransform(int[] elements) {
        mElements = elements.clone();
    }

    /**
     * The destination needs mElements.length free slots from offset on, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    public void copyElements(int[] destination, int offset) {
        System.arraycopy(mElements, 0, destination, offset, mElements.length);
    }
}
