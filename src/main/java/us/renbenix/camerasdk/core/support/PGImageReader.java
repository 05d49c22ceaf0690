/*
 * Delivers captured frames to a listener through one of two back ends, chosen at construction by
 * PGCameraManager.couldUseCamera2(). When that is true, an ImageReader of the given size, format
 * and image count supplies the frames, and acquireNextImage wraps each Image. Otherwise a bounded
 * queue holds byte arrays pushed in by enqueuePreparedImage, and acquireNextImage polls that
 * queue. On either path a new frame posts a Runnable to the listener's Handler, which calls
 * onImageAvailable with this reader.
 */
package us.renbenix.camerasdk.core.support;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import us.renbenix.camerasdk.core.impl.PGCameraManager;

public class PGImageReader {

    private final int mWidth;

    private final int mHeight;

    private final int mMaxImages;

    private final PGSurface mSurface;

    private final ImageReader mImageReader;

    private Handler mHandler;

    private OnImageAvailableListener mListener;

    /**
     * Capacity is maxImages; null on the ImageReader path.
     */
    private final Queue<byte[]> mImageQueue;

    private final int mPGFormat;

    public static PGImageReader newInstance(int width, int height, int format, int maxImages) {
        return new PGImageReader(width, height, format, maxImages);
    }

    protected PGImageReader(int width, int height, int pgImageFormat, int maxImages) {
        mWidth = width;
        mHeight = height;
        mMaxImages = maxImages;
        // Created before mImageReader is assigned; PGSurface reads only the width and height here,
        // and those are already set.
        mSurface = new PGSurface(this);
        if (PGCameraManager.couldUseCamera2()) {
            mImageReader = createImageReader(width, height, pgImageFormat, maxImages);
            mImageQueue = null;
            mPGFormat = pgImageFormat;
        } else {
            mImageReader = null;
            // A LinkedBlockingDeque with a capacity rejects extra offers instead of growing, so at
            // most maxImages frames can wait.
            mImageQueue = new LinkedBlockingDeque<>(mMaxImages);
            mPGFormat = pgImageFormat;
        }
    }

    @TargetApi(19)
    public PGImage acquireNextImage() {

        if (PGCameraManager.couldUseCamera2()) {
            Image image = mImageReader.acquireNextImage();
            return new PGImage(image);
        } else {
            // poll returns null on an empty queue, which gives a PGImage with no bytes.
            return new PGImage(mImageQueue.poll(), mPGFormat);
        }
    }

    public void setOnImageAvailableListener(OnImageAvailableListener listener, Handler handler) {
        if (listener != null) {
            mListener = listener;
            // The handler must be stored before the ImageReader callback is registered, because
            // setImageReaderListener passes mHandler to it.
            mHandler = checkHandler(handler);
            if (PGCameraManager.couldUseCamera2()) {
                setImageReaderListener();
            }
        } else {
            mListener = null;
            mHandler = null;
            if (PGCameraManager.couldUseCamera2()) {
                clearImageReaderListener();
            }
        }
    }

    @TargetApi(19)
    private void clearImageReaderListener() {
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
        }
    }

    @TargetApi(19)
    private ImageReader createImageReader(int width, int height, int pgFormat,
            int maxImages) {
        return ImageReader.newInstance(width, height, pgFormat, maxImages);
    }

    @TargetApi(19)
    private void setImageReaderListener() {
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @TargetApi(19)
                @Override
                public void onImageAvailable(ImageReader reader) {
                    callOnImageAvailable();
                }
            }, mHandler);
        }
    }

    public ImageReader getRawReader() {
        return mImageReader;
    }

    private void callOnImageAvailable() {
        if (mListener != null) {
            // mListener is read again inside the Runnable, so a listener cleared after posting is
            // not called.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnImageAvailableListener listener = mListener;
                    if (listener != null) {
                        listener.onImageAvailable(PGImageReader.this);
                    }
                }
            });
        }
    }

    public void enqueuePreparedImage(byte[] imageBytes) {
        // When the queue is full, offer returns false and the frame is dropped, yet the listener
        // is still notified.
        mImageQueue.offer(imageBytes);
        callOnImageAvailable();
    }

    public PGSurface getSurface() {
        return mSurface;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @TargetApi(19)
    public void close() {
        // Closes only the ImageReader; queued byte arrays are left in place.
        if (mImageReader != null && PGCameraManager.couldUseCamera2()) {
            mImageReader.close();
        }
        mListener = null;
    }

    private Handler checkHandler(Handler handler) {

        // Falls back to the calling thread's Looper; for example, when called from the main
        // thread, callbacks run on the main thread.
        if (handler != null) {
            return handler;
        } else if (Looper.myLooper() != null) {
            return new Handler(Looper.myLooper());
        } else {
            throw new IllegalArgumentException(
                    "handler is null but the current thread is not a looper");
        }

    }

    public int getMaxImages() {
        return mMaxImages;
    }

    @TargetApi(19)
    public int getPGImageFormat() {

        return mPGFormat;
    }

    public interface OnImageAvailableListener {

        void onImageAvailable(PGImageReader reader);
    }

    private static final int ACQUIRE_MAX_IMAGES = 2;
}
