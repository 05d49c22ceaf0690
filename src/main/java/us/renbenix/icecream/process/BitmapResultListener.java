package us.renbenix.icecream.process;

import android.graphics.Bitmap;

/**
 * Receives a result bitmap and an earlier one, then a final done signal.
 */
public interface BitmapResultListener {

    void onResult(Bitmap result, Bitmap preResult);

    void onDone();

}
