package us.renbenix.camerasdk.core.params;

/**
 * Lens shading gain factors: rows x columns cells of 4 colour channels.
 */
public final class PGLensShadingMap {
    private final int mRows;
    private final int mColumns;
    private final float[] mGains;

    public PGLensShadingMap(float[] gains, int rows, int columns) {
        // The gains are kept by reference. Their length is not checked against rows x columns x 4,
        // for example 48 floats for a 3x4 map.
        mGains = gains;
        mRows = rows;
        mColumns = columns;
    }
}
