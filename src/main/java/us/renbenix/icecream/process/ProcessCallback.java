package us.renbenix.icecream.process;

import android.graphics.Bitmap;

import us.renbenix.effect.Effect;

/**
 * Progress events: begin, preview bitmap, per-effect result, success.
 */
public interface ProcessCallback {

    void onPreview(Bitmap bitmap, Effect effect);

    void onEffect(Effect effect, String errorMsg);

    void onSuccess();

    void onBegin();
}
