package us.renbenix.icecream.process;

import android.graphics.Bitmap;

import us.renbenix.effect.Effect;

/**
 * Progress of effect icon generation: each queued icon with its cache path, the group's big image,
 * then success or failure.
 */
public interface ProcessCallback {

    void onBigImage(Bitmap bitmap, Effect effect);

    void onIconQueued(Effect effect, String iconPath);

    void onSuccess();

    void onFail();
}
