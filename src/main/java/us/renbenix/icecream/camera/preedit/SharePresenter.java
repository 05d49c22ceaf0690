package us.renbenix.icecream.camera.preedit;

import android.content.Context;
import android.net.Uri;

import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.share.core.ShareSite;

/**
 * Contract for the share screen: saving, sharing to sites or the system, and going back to the
 * preview.
 */
public interface SharePresenter {
    void shareToSystem(Context context);

    void saveToGallery(final Context context, final Uri output, String path, String filter);

    void shareToSite(Context context, ShareSite site, final String path);

    /**
     * 取消分享
     */
    void cancelShare();


    /**
     * 结束分享和返回预览界面
     */
    void finishShare();

    void backToPreview();

    void openShareDialog(Context context);

    /**
     * 保存图片
     */
    void saveProcessed(PictureInfo pictureInfo, PictureProcessTask previewInfo);

    /**
     * Sharing state and enabled flag control how the view shows the share panel.
     */
    void setSharing(boolean sharing);

    void setShareEnabled(boolean shareEnabled);

    void shareToTimeline(Context context);

}
