package us.renbenix.icecream.process;

import android.graphics.Bitmap;

/**
 * Receives the original and effect bitmaps of a preview, or a failure signal.
 */
public interface BitmapResultListener {

    void onResult(Bitmap original, Bitmap effect);

    void onFail();

}
