package us.renbenix.camerasdk.core.params;

/**
 * Black level offsets of the 2x2 colour channels, row-major.
 */
public final class PGBlackLevelPattern {
    private final int[] mOffsets;

    public PGBlackLevelPattern(int[] offsets) {
        // The array is kept by reference, so later changes made by the caller show here.
        mOffsets = offsets;
    }
}
