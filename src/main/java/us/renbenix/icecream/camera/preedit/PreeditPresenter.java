/*
 * Contract for the pre-edit screen's presenter. It takes a captured frame or picture data and
 * renders filter previews with effect, skin, blur and watermark settings. It then confirms the
 * edit for processing, saves to an intent's output, or closes and returns to the camera or
 * gallery.
 */
package us.renbenix.icecream.camera.preedit;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.icecream.process.data.PictureInfo;

public interface PreeditPresenter {

    /**
     * 设置instafilter的样式
     * @param isInstaSize  是否设置instafilter效果
     * @param color  设置显示的颜色
     */
    void setInstaFilter(boolean isInstaSize, int color);
    /**
     * 应用滤镜
     */
    boolean applyEffect(EffectGroup group, Effect effect);

    /**
     * 显示预览
     */
    public void showPreview(PictureInfo pictureInfo, boolean isPicturePreview, byte[] pictureData, boolean isFrontCamera, Uri imageUri, String sourcePath);

    /**
     * 显示原图效果
     */
    boolean setSkinStrength(int strength);

    /**
     * 保存到指定Uri
     */
    void saveToOutput(ContentResolver contentResolver, Intent returnIntent);

    void confirmPreview();

    boolean setEffectStrength(Effect effect, int strength);

    void backToGallery();

    public void setWaterMark(WatermarkItem item);

    /**
     * Passes the last camera frame so the panel can open before the full picture data arrives
     * through showPreview.
     */
    void setLastSnapFrame(Bitmap bitmap, boolean isPicturePreview, boolean hasTopMask, String currentCategoryKey, String currentEffectKey);

    void backToCamera();

    void release();
}
