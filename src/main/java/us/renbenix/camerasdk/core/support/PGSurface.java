/*
 * Describes a camera output target of known size: a SurfaceHolder, a SurfaceTexture or a
 * PGImageReader, set by the matching constructor with the other two left null. getRawSurface
 * resolves whichever is set to a Surface, and the is...Output checks tell preview targets apart
 * from JPEG picture targets.
 */
package us.renbenix.camerasdk.core.support;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import us.renbenix.camerasdk.core.util.PGSize;

public class PGSurface {

    private final SurfaceTexture mPreviewTexture;

    private final SurfaceHolder mPreviewHolder;

    private final PGImageReader mImageReader;

    private final PGSize mSize;

    private final Surface mTextureSurface;

    public PGSurface(SurfaceHolder output, int width, int height) {
        mSize = new PGSize(width, height);
        mPreviewHolder = output;
        mPreviewTexture = null;
        mImageReader = null;
        mTextureSurface = null;
    }

    /**
     * For a SurfaceTexture, the Surface is built once here and, on API 15 and later, the buffer
     * size is set to the requested size, so frames arrive at that size.
     */
    public PGSurface(SurfaceTexture output, int width, int height) {
        if (output == null) {
            throw new IllegalArgumentException(
                    "Could not construct a Output object with null parameter");
        }
        mPreviewTexture = output;
        mTextureSurface = new Surface(mPreviewTexture);
        mSize = new PGSize(width, height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mPreviewTexture.setDefaultBufferSize(mSize.getWidth(), mSize.getHeight());
        }
        mPreviewHolder = null;
        mImageReader = null;
    }

    /**
     * Size is copied from the reader's width and height at construction.
     */
    public PGSurface(PGImageReader pictureReader) {
        mImageReader = pictureReader;
        mSize = new PGSize(mImageReader.getWidth(), mImageReader.getHeight());
        mPreviewHolder = null;
        mPreviewTexture = null;
        mTextureSurface = null;
    }

    @TargetApi(21)
    public Surface getRawSurface() {
        if (mPreviewTexture != null) {
            return mTextureSurface;
        } else if (mPreviewHolder != null) {
            return mPreviewHolder.getSurface();
        } else if (mImageReader != null && mImageReader.getRawReader() != null) {
            return mImageReader.getRawReader().getSurface();
        } else {
            return null;
        }
    }

    public PGSize getSize() {
        // Returns a fresh PGSize on each call rather than the stored instance.
        return new PGSize(mSize.getWidth(), mSize.getHeight());
    }

    public SurfaceTexture getPreviewTexture() {
        return mPreviewTexture;
    }

    public SurfaceHolder getPreviewHolder() {
        return mPreviewHolder;
    }

    public PGImageReader getPictureReader() {
        return mImageReader;
    }

    public boolean isPreviewOutput() {
        return mPreviewTexture != null || mPreviewHolder != null;
    }

    public boolean isPictureOutput() {
        // Only a reader in JPEG format counts as a picture output; a YUV reader is neither a
        // picture output nor a preview output.
        return mImageReader != null && mImageReader.getPGImageFormat() == PGImageFormat.JPEG;
    }

}
