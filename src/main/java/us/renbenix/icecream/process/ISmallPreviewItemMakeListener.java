/*
 * Callbacks while making small previews: per item with path, overall outcome, bitmap hook.
 */
package us.renbenix.icecream.process;

import android.graphics.Bitmap;

import us.renbenix.effect.Effect;

public interface ISmallPreviewItemMakeListener {

    public void onItemMake(Effect effectItem, String previewPath);

    public void onSuccess();

    public void onFail();

    public void makeVipBigPhoto(Bitmap inputBitmap, Effect effectItem);

}
