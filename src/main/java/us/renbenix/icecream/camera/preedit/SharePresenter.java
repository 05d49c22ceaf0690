package us.renbenix.icecream.camera.preedit;

import android.content.Context;
import android.net.Uri;

import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.share.core.ShareSite;

/**
 * Contract for the result screen: save status, sharing to sites, the rate guide, result ads,
 * feedback, and going back to the camera or the gallery.
 */
public interface SharePresenter {
    void startRateGuide(Context context);

    void pickPictureFromGalleryToPreEdit(final Context context, final Uri imageUri, String categoryKey, String effectKey);

    void shareToSite(Context context, ShareSite site, final String shareTag);

    /**
     * 取消分享
     */
    void cancelShare();


    /**
     * 结束分享和返回预览界面
     */
    void finishShare();

    void backToPreview();

    void feedbackException(Context context);

    /**
     * 显示保存结果
     */
    void showWithData(PictureInfo pictureInfo, PictureProcessTask task);

    /**
     * Records the rate action and dismisses the rate guide.
     */
    void releaseRateGuide(boolean sharing);

    void backToCamera(boolean fromUser);

    void loadResultAds(Context context);

}
