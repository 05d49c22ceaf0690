/*
 * Wraps a captured frame either as an android.media.Image, kept only when
 * BuildTools.afterLollipop() is true, or as a byte array plus a format code from the caller.
 * getBytes copies pixel data out of the Image into a reused buffer when afterLollipop and
 * PGCameraManager.couldUseCamera2 are both true; otherwise it returns the stored array.
 * convertYuvToJpeg turns the Image planes into NV21, or treats the stored array as NV21, and then
 * compresses the result through YuvImage. close releases the Image and drops the byte reference,
 * so the object should not be read afterwards.
 */
package us.renbenix.camerasdk.core.support;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.util.BuildTools;

public class PGImage {

    private final Image mImage;

    /**
     * Reused across calls while the size matches, so an array returned earlier may be overwritten
     * by the next getBytes call.
     */
    private byte[] mBytes;

    /**
     * Set only by the byte-array constructor; it stays 0 for Image-backed instances.
     */
    private int mPGFormat;

    protected PGImage(Image image) {
        if (BuildTools.afterLollipop()) {
            mImage = image;
        } else {
            mImage = null;
        }
        mBytes = null;
    }

    protected PGImage(byte[] bytes, int pgFormat) {
        mBytes = bytes;
        mPGFormat = pgFormat;

        mImage = null;
    }

    public void close() {
        if (BuildTools.afterLollipop()) {
            closeImage();
        }
        mBytes = null;
    }

    public byte[] getBytes() {
        if (BuildTools.afterLollipop() && PGCameraManager.couldUseCamera2()) {
            mBytes = getBytesFromImage();
            return mBytes;
        } else {
            return mBytes;
        }
    }

    @TargetApi(19)
    private void closeImage() {
        if (mImage != null) {
            mImage.close();
        }
    }

    @TargetApi(19)
    private byte[] getBytesFromImage() {

        if (mImage != null) {
            if (mImage.getFormat() == PGImageFormat.JPEG
                    || mImage.getFormat() == PGImageFormat.NV21) {
                // duplicate gives an independent position, so reading leaves the plane buffer's
                // own position alone and repeated calls see the same data.
                ByteBuffer buffer = mImage.getPlanes()[0].getBuffer().duplicate();
                // Reallocates only when the size changes; for example, a 4000-byte JPEG that
                // follows a 3000-byte one gets a new array.
                if (mBytes == null || mBytes.length != buffer.remaining()) {
                    mBytes = new byte[buffer.remaining()];
                }
                buffer.get(mBytes);
                return mBytes;
            } else if (mImage.getFormat() == PGImageFormat.YUV_420_888) {
                // copy the three planes one after another
                mBytes = convertYUV420();
                return mBytes;
            }
        }
        return null;
    }

    @TargetApi(19)
    public int getPGFormat() {
        return mPGFormat;
    }

    public byte[] convertYuvToJpeg(int width, int height) {
        if (mImage != null) {
            byte[] nv21 = convertYUV420ToNV21(width, height);
            return convertNv21ToJpeg(nv21, width, height);
        } else {
            return convertNv21ToJpeg(mBytes, width, height);
        }
    }

    @TargetApi(19)
    private byte[] convertYUV420() {

        Image.Plane yPlane = mImage.getPlanes()[0];
        Image.Plane uPlane = mImage.getPlanes()[1];
        Image.Plane vPlane = mImage.getPlanes()[2];

        int yBytes = yPlane.getBuffer().remaining();
        int uBytes = uPlane.getBuffer().remaining();
        int vBytes = vPlane.getBuffer().remaining();
        // The planes are copied back to back without removing strides, so any row padding in each
        // plane stays in the output.
        if (mBytes == null || mBytes.length != (yBytes + uBytes + vBytes)) {
            mBytes = new byte[yBytes + uBytes + vBytes];
        }

        yPlane.getBuffer().duplicate().get(mBytes, 0, yBytes);
        uPlane.getBuffer().duplicate().get(mBytes, yBytes, uBytes);
        vPlane.getBuffer().duplicate().get(mBytes, yBytes + uBytes, vBytes);
        return mBytes;

    }

    @TargetApi(19)
    private byte[] convertYUV420ToNV21(int width, int height) {
        Image.Plane[] planes = mImage.getPlanes();
        // NV21 holds a full Y plane plus half as many interleaved chroma bytes; for 640x480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        ByteBuffer yBuffer = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Row and pixel strides skip padding, so only width bytes per row are copied.
                nv21[pos++] = yBuffer.get(row * yRowStride + col * yPixelStride);
            }
        }
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();
        // Chroma is subsampled 2x2, and NV21 stores V before U in each pair, which is why V is
        // written first.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                nv21[pos++] = vBuffer.get(row * vRowStride + col * vPixelStride);
                nv21[pos++] = uBuffer.get(row * uRowStride + col * uPixelStride);
            }
        }
        return nv21;
    }

    private byte[] convertNv21ToJpeg(byte[] nv21, int width, int height) {

        YuvImage image = new YuvImage(nv21, PGImageFormat.NV21, width,
                height, null);

        Rect rect = new Rect(0, 0, width, height);

        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        image.compressToJpeg(rect, 100, outstr);

        return outstr.toByteArray();
    }

}
