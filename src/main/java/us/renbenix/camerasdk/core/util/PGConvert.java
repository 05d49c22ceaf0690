/*
 * Maps values between the platform camera types and the SDK's PG types, in both directions. Values
 * read through a camera2 key enter through convert(Object), which picks a branch by runtime type
 * and either builds the PG value in place or hands off to a typed overload. The reverse overloads
 * turn PG values back into platform objects. Composite values such as ColorSpaceTransform,
 * LensShadingMap, TonemapCurve and StreamConfigurationMap are copied into plain arrays and maps,
 * so the PG objects keep no reference to the platform ones.
 */
package us.renbenix.camerasdk.core.util;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.LensShadingMap;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Build;
import android.util.Pair;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.camerasdk.core.params.PGBlackLevelPattern;
import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGFace;
import us.renbenix.camerasdk.core.params.PGLensShadingMap;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.PGRggbChannelVector;
import us.renbenix.camerasdk.core.params.PGStreamConfigurationMap;
import us.renbenix.camerasdk.core.params.PGTonemapCurve;

/**
 * Converts platform camera values (android.util and camera2.params types, Camera.Size) to the
 * SDK's PG types and back. Null converts to null.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PGConvert {

    /**
     * Converts a value read through a raw camera2 key to its PG type, by its runtime type; values
     * of other types (Integer, int[], Rect, ...) are returned as they are.
     */
    public static Object convert(Object value) {
        if (value instanceof Size) {
            return convert((Size) value);
        } else if (value instanceof Size[]) {
            // No typed overload takes Size[], so arrays are converted element by element here; an
            // empty array gives an empty PGSize[].
            Size[] sizes = (Size[]) value;
            PGSize[] result = new PGSize[sizes.length];
            for (int i = 0; i < sizes.length; i++) {
                result[i] = convert(sizes[i]);
            }
            return result;
        } else if (value instanceof StreamConfigurationMap) {
            return convert((StreamConfigurationMap) value);
        } else if (value instanceof ColorSpaceTransform) {
            return convert((ColorSpaceTransform) value);
        } else if (value instanceof BlackLevelPattern) {
            BlackLevelPattern pattern = (BlackLevelPattern) value;
            // Four offsets, one per channel of the 2x2 color filter pattern, copied from index 0.
            int[] offsets = new int[4];
            pattern.copyTo(offsets, 0);
            return new PGBlackLevelPattern(offsets);
        } else if (value instanceof SizeF) {
            // Converted inline because no typed overload exists for SizeF.
            SizeF size = (SizeF) value;
            return new PGSizeF(size.getWidth(), size.getHeight());
        } else if (value instanceof Rational) {
            return convert((Rational) value);
        } else if (value instanceof Rational[]) {
            Rational[] rationals = (Rational[]) value;
            PGRational[] result = new PGRational[rationals.length];
            for (int i = 0; i < rationals.length; i++) {
                result[i] = convert(rationals[i]);
            }
            return result;
        } else if (value instanceof Range) {
            // Raw Range, so the bounds keep whatever Comparable type the key holds, e.g. Integer
            // for a frame rate range.
            return convert((Range) value);
        } else if (value instanceof Range[]) {
            Range[] ranges = (Range[]) value;
            PGRange[] result = new PGRange[ranges.length];
            for (int i = 0; i < ranges.length; i++) {
                result[i] = convert(ranges[i]);
            }
            return result;
        } else if (value instanceof MeteringRectangle[]) {
            // MeteringRectangle[] has its own overload, which also keeps each rectangle's weight.
            return convert((MeteringRectangle[]) value);
        } else if (value instanceof Face[]) {
            Face[] faces = (Face[]) value;
            PGFace[] result = new PGFace[faces.length];
            for (int i = 0; i < faces.length; i++) {
                // Only the bounds and score are carried over; the rest of the Face data is
                // dropped.
                result[i] = new PGFace(faces[i].getBounds(), faces[i].getScore());
            }
            return result;
        } else if (value instanceof LensShadingMap) {
            LensShadingMap map = (LensShadingMap) value;
            // The map reports its own gain count (four channels times rows times columns), so the
            // copy fits exactly.
            float[] gains = new float[map.getGainFactorCount()];
            map.copyGainFactors(gains, 0);
            return new PGLensShadingMap(gains, map.getRowCount(), map.getColumnCount());
        } else if (value instanceof Pair) {
            Pair pair = (Pair) value;
            // Pair is raw, so both members pass through untyped and unconverted.
            return new PGPair<>(pair.first, pair.second);
        } else if (value instanceof Pair[]) {
            Pair[] pairs = (Pair[]) value;
            PGPair[] result = new PGPair[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                result[i] = new PGPair<>(pairs[i].first, pairs[i].second);
            }
            return result;
        } else if (value instanceof RggbChannelVector) {
            return convert((RggbChannelVector) value);
        } else if (value instanceof TonemapCurve) {
            return convert((TonemapCurve) value);
        }
        // Anything unmatched, including null, falls through unchanged.
        return value;
    }

    /**
     * The overload is chosen at compile time by the static argument type, e.g. a Size variable
     * holding 4000x3000 gives PGSize 4000x3000.
     */
    public static PGSize convert(Size size) {
        return size == null ? null : new PGSize(size.getWidth(), size.getHeight());
    }

    public static Size convert(PGSize size) {
        return size == null ? null : new Size(size.getWidth(), size.getHeight());
    }

    /**
     * Legacy Camera.Size exposes public fields rather than getters.
     */
    public static PGSize convert(Camera.Size size) {
        return size == null ? null : new PGSize(size.width, size.height);
    }

    public static PGRational convert(Rational rational) {
        return rational == null ? null : new PGRational(rational.getNumerator(), rational.getDenominator());
    }

    /**
     * Raw PGRange from a raw Range: the bounds are passed without a type check, hence the
     * suppression.
     */
    @SuppressWarnings("unchecked")
    public static PGRange convert(Range range) {
        return range == null ? null : new PGRange(range.getLower(), range.getUpper());
    }

    /**
     * Builds a platform Range for writing back; the platform constructor throws if the lower bound
     * is above the upper.
     */
    @SuppressWarnings("unchecked")
    public static Range convert(PGRange range) {
        return range == null ? null : new Range(range.getLower(), range.getUpper());
    }

    public static PGMeteringRectangle[] convert(MeteringRectangle[] rectangles) {
        if (rectangles == null) {
            return null;
        }
        PGMeteringRectangle[] result = new PGMeteringRectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; i++) {
            result[i] = new PGMeteringRectangle(rectangles[i].getRect(), rectangles[i].getMeteringWeight());
        }
        return result;
    }

    /**
     * Reverse of the previous overload, for writing metering regions back; the result keeps the
     * same length and order.
     */
    public static MeteringRectangle[] convert(PGMeteringRectangle[] rectangles) {
        if (rectangles == null) {
            return null;
        }
        MeteringRectangle[] result = new MeteringRectangle[rectangles.length];
        for (int i = 0; i < rectangles.length; i++) {
            result[i] = new MeteringRectangle(rectangles[i].getRect(), rectangles[i].getMeteringWeight());
        }
        return result;
    }

    public static PGColorSpaceTransform convert(ColorSpaceTransform transform) {
        if (transform == null) {
            return null;
        }
        // 18 ints hold the 3x3 matrix as nine numerator/denominator pairs in row-major order.
        int[] elements = new int[18];
        transform.copyElements(elements, 0);
        return new PGColorSpaceTransform(elements);
    }

    /**
     * Round trip of the same 18-int layout: the PG object fills the array that the platform
     * constructor reads.
     */
    public static ColorSpaceTransform convert(PGColorSpaceTransform transform) {
        if (transform == null) {
            return null;
        }
        int[] elements = new int[18];
        transform.copyElements(elements, 0);
        return new ColorSpaceTransform(elements);
    }

    /**
     * Gains are copied field by field in red, green even, green odd, blue order.
     */
    public static PGRggbChannelVector convert(RggbChannelVector vector) {
        return vector == null ? null : new PGRggbChannelVector(vector.getRed(), vector.getGreenEven(),
                vector.getGreenOdd(), vector.getBlue());
    }

    public static RggbChannelVector convert(PGRggbChannelVector vector) {
        return vector == null ? null : new RggbChannelVector(vector.getRed(), vector.getGreenEven(),
                vector.getGreenOdd(), vector.getBlue());
    }

    public static PGTonemapCurve convert(TonemapCurve curve) {
        if (curve == null) {
            return null;
        }
        // Each channel is copied separately because a curve may hold a different point count per
        // channel.
        return new PGTonemapCurve(copyCurve(curve, TonemapCurve.CHANNEL_RED),
                copyCurve(curve, TonemapCurve.CHANNEL_GREEN), copyCurve(curve, TonemapCurve.CHANNEL_BLUE));
    }

    public static TonemapCurve convert(PGTonemapCurve curve) {
        // The PG getters return copies, so the platform curve shares no arrays with the PG one.
        return curve == null ? null : new TonemapCurve(curve.getRed(), curve.getGreen(), curve.getBlue());
    }

    public static PGStreamConfigurationMap convert(StreamConfigurationMap map) {
        if (map == null) {
            return null;
        }
        Map<Integer, PGSize[]> formatSizes = new HashMap<>();
        // Each output format gets its own sizes. getOutputSizes(int) returns Size[], which goes
        // through convert(Object), so its result is cast back to PGSize[]; a null array stays
        // null.
        for (int format : map.getOutputFormats()) {
            formatSizes.put(format, (PGSize[]) convert(map.getOutputSizes(format)));
        }
        Map<Class<?>, PGSize[]> classSizes = new HashMap<>();
        // Only SurfaceTexture and SurfaceHolder sizes are kept, so asking the PG map for any other
        // class gives null.
        classSizes.put(SurfaceTexture.class, (PGSize[]) convert(map.getOutputSizes(SurfaceTexture.class)));
        classSizes.put(SurfaceHolder.class, (PGSize[]) convert(map.getOutputSizes(SurfaceHolder.class)));
        return new PGStreamConfigurationMap(formatSizes, classSizes);
    }

    private static float[] copyCurve(TonemapCurve curve, int channel) {
        // POINT_SIZE floats per point (input, output), e.g. 3 points give 6 floats.
        float[] points = new float[curve.getPointCount(channel) * TonemapCurve.POINT_SIZE];
        curve.copyColorCurve(channel, points, 0);
        return points;
    }
}
