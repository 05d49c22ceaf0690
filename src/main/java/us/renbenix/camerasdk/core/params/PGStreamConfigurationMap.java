package us.renbenix.camerasdk.core.params;

import java.util.Map;

import us.renbenix.camerasdk.core.util.PGSize;

/**
 * Output sizes a camera offers, per image format and per output class (e.g. SurfaceTexture).
 */
public final class PGStreamConfigurationMap {
    private final Map<Integer, PGSize[]> mFormatSizes;
    private final Map<Class<?>, PGSize[]> mClassSizes;

    public PGStreamConfigurationMap(Map<Integer, PGSize[]> formatSizes, Map<Class<?>, PGSize[]> classSizes) {
        // Both maps and their arrays are kept and returned by reference.
        mFormatSizes = formatSizes;
        mClassSizes = classSizes;
    }

    public PGSize[] getOutputSizes(int format) {
        // This returns null for a format with no entry.
        return mFormatSizes.get(format);
    }

    public PGSize[] getOutputSizes(Class<?> klass) {
        // The lookup needs the exact Class, so a subclass of a registered class finds nothing.
        return mClassSizes.get(klass);
    }
}
