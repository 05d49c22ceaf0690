package us.renbenix.camerasdk.core.util;

/**
 * Width and height as floats (e.g. the sensor's physical size in millimetres).
 */
public final class PGSizeF {
    private final float mWidth;
    private final float mHeight;

    /**
     * Values are stored as given, without any check for zero or negative sizes.
     */
    public PGSizeF(float width, float height) {
        mWidth = width;
        mHeight = height;
    }
}
