package us.renbenix.icecream.camera.preedit;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;

import us.renbenix.common.ValueConsumer;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;

/**
 * Passive pre-edit screen; it receives its presenter through accept and only renders what the
 * presenter tells it.
 */
public interface PreeditView extends ValueConsumer<PreeditPresenter> {

    /**
     * 显示效果策略控制
     */
    void showStrengthControl();

    /**
     * 显示预览图片
     */
    void showPreviewImage();

    void setFilterStrength(int strength);

    void setWaterMarkList(List<WatermarkItem> waterMarkList);

    void showWaterMark(WatermarkItem watermarkItem);

    /**
     * 设置加载等待
     * @param isLoading  true为开始，false为结束
     */
    void setLoading(boolean isLoading);

    /**
     * 显示捕获的原图
     * @param bitmap bitmapdata
     */
    void showCaptureFrame(Bitmap bitmap, boolean isPicturePreview);

    /**
     * 设置预览图的大小
     *
     * @param width  宽度
     * @param height 高度
     */
    void setPreviewSize(boolean shadowAtTop, int width, int height);

    /**
     * 显示模糊效果图
     * @param blurredPreview  模糊图片
     */
    void showBlurredPreview(Bitmap blurredPreview);

    /**
     * 显示图片来源
     *
     * @param isFromGallery 是否来自相册
     * @param isFromFront 是否为前置摄像头拍摄
     */
    void showPictureSource(boolean isFromGallery, boolean isFromFront);

    /**
     * 显示水印按钮
     */
    void showWaterMarkButton();

    /**
     * 显示原图
     */
    void showOriginalBitmap(Bitmap originalBitmap);

    /**
     * 显示预览图片
     */
    void showPreviewBitmap(Bitmap previewBitmap);

    /**
     * 返回数据
     */
    void returnResult(Intent returnIntent);

    /**
     * 隐藏效果策略控制
     */
    void hideStrengthControl();

    /**
     * 设置效果强度比例
     *
     * @param ratio 0-1
     */
    void setEffectStrengthRatio(float ratio);

    /**
     * instafilter
     * @param isInstaSize  是否applyInstafilter
     * @param color 设置颜色
     */
    void setInstaMode(boolean isInstaSize, int color);

    /**
     * 关闭预览界面
     */
    void closeView();

    /**
     * 显示滤镜选择界面
     */
    void showEffectPanel(List<EffectGroup> categories, EffectGroup effectCategory, Effect effect);

    /**
     * 是否显示
     */
    boolean isShowing();
}
