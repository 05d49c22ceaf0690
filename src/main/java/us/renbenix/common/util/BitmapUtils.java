/*
 * Produces square thumbnails from image files. decodeScaledFile reads the image bounds, picks a
 * sample size through computeSampleSize and decodes; cropCenterSquare scales the shorter side to
 * fit and centers the result; saveJpeg writes it to disk. saveScaledJpeg chains these three steps
 * in that order. Preview and thumbnail sizes come from display density on first use and are cached
 * in static fields, where zero means not yet computed.
 */
package us.renbenix.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.utils.FileUtils;

/**
 * BitmapUtils related utils and caches
 *
 */
public class BitmapUtils {
    private static int previewSize = 0;
    private static int thumbnailSize = 0;

    public static Bitmap cropCenterSquare(Bitmap source) {
        int width = 0;
        int height = 0;
        // The output side is the thumbnail size when both source sides exceed it, otherwise the
        // source's shorter side, so a small source is drawn at scale 1.
        if (source.getHeight() > getThumbnailSize()
                && source.getWidth() > getThumbnailSize()) {
            width = getThumbnailSize();
            height = getThumbnailSize();
        } else {
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }

        // create target bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        LogHelper.logMessage("preview small bm length:" + bitmap.getWidth());

        // calculate target transform
        Matrix matrix = new Matrix();
        // landscape
        if (source.getWidth() > source.getHeight()) {
            // Scaling by the shorter side fills the square while the longer side overflows. For
            // example, a 400x300 source with a 200 target gives scale 200/300≈0.667 and scaled
            // width ≈266.7, so end = (200-266.7)/2 ≈ -33.3 and about 33 pixels are cut from each
            // side.
            float scaleFactor = 1f * bitmap.getHeight()
                    / (source.getHeight());
            matrix.setScale(scaleFactor, scaleFactor);
            float end = (bitmap.getWidth() - source.getWidth() * scaleFactor)
                    * 0.5f;
            matrix.postTranslate(end, 0);
        } else { // portrait and square
            // Same fit for portrait or square sources, centered vertically; for a square source
            // end is 0.
            float scaleFactor = 1f * bitmap.getWidth() / (source.getWidth());
            matrix.setScale(scaleFactor, scaleFactor);
            float end = (bitmap.getHeight() - source.getHeight() * scaleFactor)
                    * 0.5f;
            matrix.postTranslate(0, end);
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, matrix, null);
        return bitmap;
    }

    /**
     * Compute the sample size
     * @param scale
     *            0 < scale <=1
     * @return sample size
     */
    public static int computeSampleSize(float scale) {
        // Takes the floor of the inverse scale: scale 0.3 gives 3 and then 2, and scale 0.05 gives
        // 20 and then 16. Values above 8 round down to a multiple of 8 rather than to a power of
        // two.
        int initialSize = (int) Math.floor(1 / scale);
        if (initialSize <= 1) {
            return 1;
        }

        return initialSize <= 8 ? roundDownPowerOfTwo(initialSize)
                : initialSize / 8 * 8;
    }

    /**
     * Compute the sample size from the rounded inverse scale
     *
     * @param scale
     *            0 < scale <=1
     * @return sample size
     */
    public static int computeRoundedSampleSize(float scale) {
        int initialSize;
        float fSize = 1 / scale;
        // Inverse scales between 3.2 and 4 are pushed up to 4 rather than rounding to 3 and
        // dropping to 2. For example, 3.5 gives sample size 4, while 2.6 rounds to 3 and then
        // becomes 2.
        if (fSize > 3.2 && fSize < 4) {
            initialSize = 4;
        } else {
            initialSize = Math.round(fSize);
        }
        if (initialSize <= 1) {
            return 1;
        }

        return initialSize <= 8 ? roundDownPowerOfTwo(initialSize)
                : initialSize / 8 * 8;
    }

    public static void saveScaledJpeg(String mediaPath, int scaledSize,
            String scaledPath) throws IOException {
        Bitmap bitmap = decodeScaledFile(mediaPath, scaledSize);
        // A failed decode is reported as an IOException before the crop.
        if (bitmap == null) {
            throw new IOException("decode failed:path=" + mediaPath);
        }
        Bitmap cropped = cropCenterSquare(bitmap);
        saveJpeg(scaledPath, cropped, 90);
    }

    /**
     * Decodes at full size with default options; any exception is logged and the method returns
     * null.
     */
    public static Bitmap decodeFile(String filePath) {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            BitmapFactory.Options options = null;
            options = new BitmapFactory.Options();
            return BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
                    options);
        } catch (Exception e) {
            LogHelper.logException(e);
            return null;
        } finally {
            FileUtils.closeSilently(fis);
        }
    }

    public static Bitmap decodeScaledFile(String filePath, int minSide) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            BitmapFactory.Options options = null;
            options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so scale is minSide over the shorter side.
            // For example, minSide 200 on a 1600x1200 image gives about 1/6, which yields sample
            // size 4.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
            float scale = (float) minSide
                    / Math.min(options.outWidth, options.outHeight);
            options.inSampleSize = computeSampleSize(scale);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
                    options);
        } catch (Exception e) {
            LogHelper.logException(e);
            return null;
        } finally {
            FileUtils.closeSilently(fis);
        }
    }

    public static int getPreviewSize() {
        // Computed on the first call and cached, so later calls skip the density checks.
        if (previewSize == 0) {

            if (DeviceInfo.isHighDensity()) {
                previewSize = DisplayUtils.dpToPx(160);
            } else if (DeviceInfo.isLowEndDevice()) {
                previewSize = DisplayUtils.dpToPx(100);
            } else {
                previewSize = DisplayUtils.dpToPx(120);
            }
        }
        return previewSize;
    }

    public static int getThumbnailSize() {
        if (thumbnailSize == 0) {
            thumbnailSize = DisplayUtils.dpToPx(100);
        }
        return thumbnailSize;
    }

    /**
     * Round the input size to the largest highest one bit <p/>
     * For any real number 2^k<= num < 2^(k+1) max one bit is 2^k
     *
     * @param num
     *            input
     * @return 2^k, where 2^k <= num < 2^(k+1)
     */
    public static int roundDownPowerOfTwo(int num) {
        // Zero or negative input has no highest one bit, so it is rejected; otherwise 6 gives 4
        // and 8 gives 8.
        if (num <= 0) {
            throw new IllegalArgumentException();
        }
        // max one bit
        return Integer.highestOneBit(num);
    }

    /**
     * The File path is destination
     *
     * @param path
     * @param quality
     *            (0-100)
     * @throws IOException
     */
    public static void saveJpeg(String path, Bitmap bitmap, int quality)
            throws IOException {
        // This check runs before any stream is opened, so bad arguments leave no file behind.
        if (TextUtils.isEmpty(path) || bitmap == null) {
            throw new IOException("参数错误:path=" + path + " /bitmap:" + bitmap);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // The stream is flushed only after a successful compress. On failure the opened file
            // may be left empty, and the stream is closed either way.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                fos.flush();
            }
        } finally {
            FileUtils.closeSilently(fos);
        }
    }
}
