package us.renbenix.icecream.process;

import android.graphics.Bitmap;

import us.renbenix.effect.EffectItem;

/**
 * Reports each small preview item as it is made, then overall success or failure.
 */
public interface ISmallPreviewItemMakeListener {

    public void onItemMake(EffectItem effectItem, String previewPath);

    public void onSuccess();

    public void onFail();

    public void makeVipBigPhoto(Bitmap inputBitmap, EffectItem effectItem);

}
