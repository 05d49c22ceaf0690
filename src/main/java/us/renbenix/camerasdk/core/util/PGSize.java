/*
 * Immutable pixel dimension that PGConvert builds from camera2 Size and Camera.Size. Equality uses
 * both sides while ordering uses only the area, so 100x200 and 200x100 compare as 0 yet are not
 * equal.
 */
package us.renbenix.camerasdk.core.util;

/**
 * Width and height in pixels. Sizes sort by area, so the last of a sorted list is the largest.
 */
public final class PGSize implements Comparable<PGSize> {
    private final int mWidth;
    private final int mHeight;

    public PGSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public int compareTo(PGSize another) {
        // Multiplies in long so large sides can't overflow int before subtracting, e.g. 1920x1080
        // (2073600) against 1280x720 (921600) gives 1.
        return Long.signum((long) mWidth * mHeight - (long) another.mWidth * another.mHeight);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PGSize)) {
            return false;
        }
        PGSize other = (PGSize) obj;
        return mWidth == other.mWidth && mHeight == other.mHeight;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of the width and XORs in the height, so equal sizes hash alike.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
