/*
 * Java front end to a native image-processing engine. init creates the native object and stores
 * its handle, and nearly every public method forwards that handle and its own arguments to a
 * static native function, returning the native boolean. The only real Java-side logic is the input
 * transform: an orientation matrix, a look-at matrix and a projection matrix are kept here, and
 * setOrientation or setAspectProjection multiplies them and sends the product to the native side.
 * Calls depend on a successful init first, because until then the handle is 0 and the three
 * matrices are zero-filled; release frees the native object.
 */
package us.renbenix.pghelixengine;

import android.graphics.Bitmap;
import android.opengl.Matrix;

public class PGHelixEngine {
    /**
     * Each mode carries an explicit code from 1 to 5, and setBlendImage and setWatermark send that
     * code to native code rather than the ordinal.
     */
    public enum BlendMode {
        PG_BlendNormal (1),
        PG_BlendScreen (2),
        PG_BlendDifference (3),
        PG_BlendMultiply (4),
        PG_BlendOverlay (5),;
        private int value;

        private BlendMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    static {
        // Runs once when the class is initialized; if the library cannot be found,
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("PGHelixEngine");
    }

    /**
     * Column-major 4x4 matrices kept on the Java side and combined by buildTransformMatrix; they
     * stay zero-filled until init sets them to identity.
     */
    private float[] orientationMatrix = new float[16];
    private float[] lookAtMatrix = new float[16];
    private float[] projectionMatrix = new float[16];

    /**
     * The int value, 0 to 18 in declaration order, selects the matrix in toMatrix;
     * RightRotate0Mirrored and RightRotate0Flipped build the same matrices as Mirrored and
     * Flipped.
     */
    public enum Orientation {
        PG_OrientationNormal(0),
        PG_OrientationRightRotate90(1),
        PG_OrientationRightRotate180(2),
        PG_OrientationRightRotate270(3),
        PG_OrientationFlippedMirrored(4),
        PG_OrientationFlipped(5),
        PG_OrientationMirrored(6),
        PG_OrientationRightRotate90Mirrored(7),
        PG_OrientationRightRotate180Mirrored(8),
        PG_OrientationRightRotate270Mirrored(9),
        PG_OrientationRightRotate0Mirrored(10),
        PG_OrientationRightRotate90FlippedMirrored(11),
        PG_OrientationRightRotate180FlippedMirrored(12),
        PG_OrientationRightRotate270FlippedMirrored(13),
        PG_OrientationRightRotate0FlippedMirrored(14),
        PG_OrientationRightRotate90Flipped(15),
        PG_OrientationRightRotate180Flipped(16),
        PG_OrientationRightRotate270Flipped(17),
        PG_OrientationRightRotate0Flipped(18);

        private int value;
        private Orientation(int value) {
            this.value = value;
        }

        /**
         * Builds a new array on each call, so a caller can keep or change the result without
         * affecting later calls; rotateM angles are in degrees about the given x, y, z axis.
         */
        public float[] toMatrix() {
            float[] matrix = new float[16];
            switch (this.value) {
                case 0:
                    Matrix.setIdentityM(matrix, 0);
                    break;
                case 1:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 90, 0, 0, 1);
                    break;
                case 2:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 0, 1);
                    break;
                case 3:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 270, 0, 0, 1);
                    break;
                // Same rotation as case 2, a 180 turn about z, which equals a flip about x
                // combined with a mirror about y.
                case 4:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 0, 1);
                    break;
                // A 180 turn about the x axis negates y and z, turning the image upside down in
                // place.
                case 5:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                // A 180 turn about the y axis negates x and z, mirroring left to right.
                case 6:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    break;
                // rotateM multiplies on the right, so this builds Rz(90)·Ry(180): a vertex is
                // mirrored first and then turned 90 degrees.
                case 7:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 90, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    break;
                // Rz(180)·Ry(180) reduces to diag(1,-1,-1,1), the same matrix as case 5 up to
                // floating-point rounding.
                case 8:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    break;
                case 9:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 270, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    break;
                // Same code as case 6.
                case 10:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    break;
                // Gives the same matrix as case 3, since the flip and the mirror combine into a 180
                // turn.
                case 11:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 270, 0, 0, 1);
                    break;
                // Ry(180)·Rx(180) equals Rz(180), so together with the leading Rz(180) the product
                // is the identity, up to rounding.
                case 12:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                // Gives the same matrix as case 1.
                case 13:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 90, 0, 0, 1);
                    break;
                // Ry(180)·Rx(180) equals Rz(180), the matrix case 2 gives, up to rounding.
                case 14:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                case 15:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 90, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                // Rz(180)·Rx(180) reduces to Ry(180), matching case 6 up to rounding.
                case 16:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                case 17:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 270, 0, 0, 1);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                // Same code as case 5.
                case 18:
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0, 180, 1, 0, 0);
                    break;
                // Every one of the 19 constants has its own case above, so this branch is not
                // reached; if it were, the returned matrix would be all zeros.
                default:
                    break;
            }
            return matrix;
        }
    }

    // projection * lookAt * orientation
    private float[] buildTransformMatrix() {
        float[] lookAtOrientation = new float[16];
        float[] matrix = new float[16];
        // multiplyMM needs a result array separate from its inputs, which is why the intermediate
        // is used; with column vectors, orientation acts first and projection last.
        Matrix.multiplyMM(lookAtOrientation, 0, lookAtMatrix, 0, orientationMatrix, 0);
        Matrix.multiplyMM(matrix, 0, projectionMatrix, 0, lookAtOrientation, 0);

        return matrix;
    }

    /**
     * Stays 0 until init succeeds; every wrapper passes this value to native code as it is.
     */
    private long nativeHandle = 0;

    public PGHelixEngine() {

    }

    /**
     * Creates the native object through NewPGSkinPrettifyEngine, not NewPGHelixEngine, passing
     * gpuMode and cacheDir unchanged.
     */
    public boolean init(boolean gpuMode, String cacheDir) {
        nativeHandle = NewPGSkinPrettifyEngine(gpuMode, cacheDir);
        // A zero handle means creation failed; returning here leaves the three matrices
        // zero-filled, so a later transform product would be all zeros.
        if (nativeHandle == 0) {
            return false;
        }
        // Identity gives the first setOrientation or setAspectProjection valid factors; calling
        // init again also clears any earlier transform.
        Matrix.setIdentityM(orientationMatrix, 0);
        Matrix.setIdentityM(lookAtMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        return true;
    }

    public void release() {
        DestroyPGHelixEngine(nativeHandle);
    }

    public boolean setInputJpegPath(String path, int splitWidth) {
        return SetInputImageByJpegPath(nativeHandle, path, splitWidth);
    }

    public boolean setInputJpegBuffer(byte[] buffer, int splitWidth) {
        return SetInputImageByJpegBuffer(nativeHandle, buffer, splitWidth);
    }

    public boolean setInputPngPath(String path) {
        return SetInputImageByPngPath(nativeHandle, path);
    }

    public boolean setInputBitmap(Bitmap bitmap) {
        return SetInputImageByBitmap(nativeHandle, bitmap);
    }

    public boolean setInputTexture(int textureId) {
        return SetInputImageByTexture(nativeHandle, textureId);
    }

    public boolean readOutputToBitmap(Bitmap bitmap) {
        return GetOutputToBitmap(nativeHandle, bitmap);
    }

    public boolean writeOutputToJpeg(String path, int quality) {
        return GetOutputToJpegPath(nativeHandle, path, quality);
    }

    public boolean setCutRect(float inLeft, float inTop, float inRight, float inBottom) {
        return SetRectForCutInput(nativeHandle, inLeft, inTop, inRight, inBottom);
    }

    /**
     * Covers the unit rectangle from 0,0 to 1,1.
     */
    public void resetCutRect() {
        setCutRect(0.0f, 0.0f, 1.0f, 1.0f);
    }

    // With flag set, builds a look-at and frustum projection from the aspect; otherwise resets both to identity.
    public boolean setAspectProjection(boolean flag, float aspectWidth, float aspectHeight) {
        float near, far, left, right, top, bottom, eyeZ;
        if (flag) {
            // r is the diagonal, so ratioWidth and ratioHeight are the sine and cosine of one
            // angle; for 4 by 3, r is 5, giving 0.8 and 0.6.
            float r = (float) Math.sqrt(aspectWidth * aspectWidth + aspectHeight * aspectHeight);
            float ratioWidth, ratioHeight;
            // r is 0 when both inputs are 0, and equal inputs take the square branch below, which
            // never reads the ratios, so the guard only keeps the division from running on zero.
            if (r != 0) {
                ratioWidth = aspectWidth / r;
                ratioHeight = aspectHeight / r;
            } else {
                ratioWidth = ratioHeight = 0.0f;
            }
            // For 4 by 3 this gives eyeZ 0.8, near 0.6, x half-width 0.75 and y half-height 1; at
            // the z=0 plane, 0.8 from the eye, the view spans x from -1 to 1 and y from -4/3 to
            // 4/3.
            if (aspectWidth > aspectHeight) {
                eyeZ = ratioWidth;
                near = ratioHeight;
                right = aspectHeight / aspectWidth;
                left = -right;
                top = 1.0f; bottom = -1.0f;
            } else if (aspectWidth < aspectHeight) {
                // Portrait is the landscape case with the axes swapped: for 3 by 4, the z=0 plane
                // spans x from -4/3 to 4/3 and y from -1 to 1.
                eyeZ = ratioHeight;
                near = ratioWidth;
                left = -1.0f; right = 1.0f;
                top = aspectWidth / aspectHeight;
                bottom = -top;
            } else {
                // Square inputs use fixed values not derived from r: the near plane sits at 1 with
                // half-extent 1 and the eye at 1.10001, so the z=0 plane spans about -1.1 to 1.1
                // on both axes.
                eyeZ = 1.10001f;
                near = 1.0f;
                left = -1.0f; right = 1.0f;
                top = 1.0f; bottom = -1.0f;
            }
            far = 100.0f;
            // The eye sits on the positive z axis looking at the origin with y up; far is fixed at
            // 100, well beyond every eyeZ above, none of which exceeds about 1.1.
            Matrix.setLookAtM(lookAtMatrix, 0, 0f, 0f, eyeZ, 0.0f, 0f, 0f, 0f, 1f, 0f);
            Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
        } else {
            // Without the flag, only orientationMatrix shapes the transform that is sent.
            Matrix.setIdentityM(lookAtMatrix, 0);
            Matrix.setIdentityM(projectionMatrix, 0);
        }

        // Sends the full product, so the current orientation is kept alongside the new projection.
        return SetMatrixForAdjustInput(nativeHandle, buildTransformMatrix());
    }

    public boolean setOrientation(Orientation orientation) {
        // Replaces only orientationMatrix and resends the product, keeping the look-at and
        // projection from the last setAspectProjection. A null orientation throws
        // NullPointerException before any native call.
        orientationMatrix = orientation.toMatrix();
        return SetMatrixForAdjustInput(nativeHandle, buildTransformMatrix());
    }

    public boolean setAdjustSize(int width, int height) {
        return SetSizeForAdjustInput(nativeHandle,width, height);
    }

    public boolean setLutBitmap(Bitmap lutBitmap, int splitWidth) {
        return SetLutImageByBitmap(nativeHandle, lutBitmap, splitWidth);
    }

    public boolean setLutStrength(int strength) {
        return SetLutFilterStrength(nativeHandle, strength);
    }

    /**
     * Sends the mode's explicit code, 1 to 5; a null mode throws before the native call.
     */
    public boolean setBlendImage(String blendImagePath, BlendMode blendMode) {
        return SetBlendImageByPath(nativeHandle, blendImagePath, blendMode.getValue());
    }

    public boolean setBlendStrength(int strength) {
        return SetBlendFilterStrength(nativeHandle, strength);
    }

    /**
     * The blend orientation goes through toMatrix on its own and never touches orientationMatrix,
     * so it does not depend on setOrientation.
     */
    public boolean setBlendAdjustment(int cropWidth, int cropHeight, Orientation orientation, float scaleWidth, float scaleHeight, float offsetX, float offsetY) {
        return SetParamForAdjustBlendImage(nativeHandle, cropWidth, cropHeight, orientation.toMatrix(), scaleWidth, scaleHeight, offsetX, offsetY);
    }

    public boolean setSharpness(int degree) {
        return SetSharpnessStrength(nativeHandle, degree);
    }

    public boolean setSkinSoften(int degree) {
        return SetSkinSoftenStrength(nativeHandle, degree);
    }

    public boolean setVignette(int left, int top, int right, int bottom, float angle, float strength) {
        return SetVignetteParam(nativeHandle, left, top, right, bottom, angle, strength);
    }

    public boolean setWatermark(String watermarkPath, BlendMode mode) {
        return SetWatermarkByPath(nativeHandle, watermarkPath, mode.getValue());
    }

    public boolean setWatermarkParams(float x, float y, float width, float height, float rotation, float opacity) {
        return SetParamForAdjustWatermark(nativeHandle, x, y, width, height, rotation, opacity);
    }

    public boolean setWatermarkStrength(int strength) {
        return SetWatermarkStrength(nativeHandle, strength);
    }

    public boolean setEffect(String effect) {
        return SetPGEffect(nativeHandle, effect);
    }

    public boolean setEffectStrength(int strength) {
        return SetPGEffectStrength(nativeHandle, strength);
    }

    public boolean setTexture(int type, String texturePath) {
        return SetPGTexture(nativeHandle, type, texturePath);
    }

    /**
     * Forwards all eleven arguments, in the same order, to the native adjustImage.
     */
    public boolean applyAdjustments(int stage,
                                    boolean skipRotateAndCropIfIsSkipRender,
                                    int rotation, float cropLeft, float cropRight, float cropTop, float cropBottom,
                                    boolean isFlipX, boolean isFlipY,
                                    int cutWidth, boolean isMirror) {
        return adjustImage(nativeHandle, stage,
                skipRotateAndCropIfIsSkipRender,
                rotation, cropLeft, cropRight, cropTop, cropBottom,
                isFlipX, isFlipY,
                cutWidth, isMirror);
    }

    public boolean run() {
        return RunPGHelixEngine(nativeHandle);

    }

    public boolean swapOutputToInput() {
        return SetOutputImage2Input(nativeHandle);
    }

    public boolean renderToScreen(int dirMode, int cutWidth) {
        return GetOutputToScreen(nativeHandle, dirMode, cutWidth);
    }

    public boolean setBackgroundColor(int bgR, int bgG, int bgB) {
        return SetClearColor(nativeHandle, bgR, bgG, bgB);
    }

    /**
     * Resets the orientation to identity and discards the native result.
     */
    public void setNormalOrientation() {
        setOrientation(Orientation.PG_OrientationNormal);
    }

    /**
     * Clears the LUT with a null bitmap and zeroes the LUT, vignette, blend, sharpness and
     * skin-soften settings. The effect, watermark, orientation, projection and cut rectangle keep
     * their values, and each native result is discarded.
     */
    public void resetAll() {
        setLutBitmap(null, 0);
        setLutStrength(0);
        setVignette(0, 0, 0, 0, 0, 0);
        setBlendStrength(0);
        setSharpness(0);
        setSkinSoften(0);
    }

    /**
     * Clears the effect with a null config and zero strength; neither native result is returned.
     */
    public void clearEffect() {
        setEffect(null);
        setEffectStrength(0);
    }

    /**
     * Static natives implemented in the library loaded above. Every one except the two New
     * functions takes the handle from init as its first argument. Because they are public, callers
     * can also invoke them directly with that handle.
     */
    public static native boolean  RunPGHelixEngine(long nativeHandle);

    public static native long NewPGHelixEngine(boolean gpuFlag);

    public static native boolean SetDisplayMirroredEnable(long nativeHandle, boolean flag);

    public static native int GetActualOutputWidth(long nativeHandle);

    public static native int GetActualOutputHeight(long nativeHandle);

    public static native long NewPGSkinPrettifyEngine(boolean gpuMode, String cacheDir);

    public static native void DestroyPGHelixEngine(long nativeHandle);

    public static native  boolean SetInputImageByJpegPath(long nativeHandle,String jpegFullPath,int flipWidth);

    public static native  boolean SetInputImageByJpegBuffer(long nativeHandle,byte[] buf, int len);

    public static native  boolean SetInputImageByPngPath(long nativeHandle,  String pngFullPath);

    public static native  boolean SetInputImageByBitmap(long nativeHandle,  Bitmap bitmap);

    public static native  boolean SetInputImageByTexture(long nativeHandle,  int texture);

    public static native  boolean GetOutputToBitmap(long nativeHandle,  Bitmap bitmap);

    public static native  boolean GetOutputToJpegPath(long nativeHandle, String jpegFullPath, int quality);

    public static native  boolean GetOutputToPngPath(long nativeHandle,  String pngFullPath, boolean alpha);

    public static native  boolean GetOutputToScreen(long nativeHandle, int dirMode, int windowWidth);

    public static native  boolean SetRectForCutInput(long nativeHandle, float offsetX, float offsetY, float cutWidth, float cutHeight);

    public static native  boolean SetSizeForAdjustInput(long nativeHandle, int adjustWidth, int adjustHeight);

    public static native  boolean SetMatrixForAdjustInput(long nativeHandle, float[] adjustMatrix);

    public static native  boolean SetLutImageByBitmap(long nativeHandle, Bitmap lutBitmap, int lutFlipWidth);

    public static native  boolean SetLutImageByPngPath(long nativeHandle, String lutPngPath, int lutFlipWidth);

    public static native  boolean SetBlendImageByPath(long nativeHandle,  String blendImagePath, int blendMode);

    public static native  boolean SetParamForAdjustBlendImage(long nativeHandle,  int cropWidth, int cropHeight, float[] adjustMatrix, float scaleWidth, float scaleHeight, float offsetX, float offsetY);

    public static native  boolean SetSharpnessStrength(long nativeHandle,  int degree);

    public static native  boolean SetSkinSoftenStrength(long nativeHandle,  int degree);

    public static native  boolean SetVignetteParam(long nativeHandle,  int lensDegree, int lensOffsetX, int lensOffsetY, int degree, float degOffset, float strength);

    public static native  boolean SetWatermarkByPath(long nativeHandle,  String watermarkPath, int mode);

    public static native  boolean SetParamForAdjustWatermark(long nativeHandle,  float x, float y, float scaleX, float scaleY, float scale, float alpha);

    public static native  boolean SetLutFilterStrength(long nativeHandle, int degree);

    public static native  boolean SetBlendFilterStrength(long nativeHandle, int degree);

    public static native  boolean SetWatermarkStrength(long nativeHandle, int degree);

    public static native  boolean SetFacePoints(long nativeHandle,  float[] points, int offsetX, int offsetY, int cutWidth, int cutHeight);

    public static native  boolean SetPGEffect(long nativeHandle,  String effectConfig);

    public static native  boolean SetPGEffectStrength(long nativeHandle,  int strength);

    public static native  boolean SetPGTexture(long nativeHandle,  int type, String texturePath);

    public static native  boolean SetOutputImage2Input(long nativeHandle);

    public static native boolean SetPortraitEditorParam(long nativeHandle, int type, int value);

    public static native boolean SetClearColor(long nativeHandle, int r, int g, int b);

    public static final native boolean adjustImage(long nativeHandle, int stage,
                                                   boolean skipRotateAndCropIfIsSkipRender,
                                                   int rotation, float cropLeft, float cropRight, float cropTop, float cropBottom,
                                                   boolean isFlipX, boolean isFlipY,
                                                   int cutWidth, boolean isMirror);
}
