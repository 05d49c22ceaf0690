/*
 * Drives the result screen shown after a picture is processed. showWithData stores the picture and
 * its processing request and registers this presenter as the request's listener, so
 * onProcessSuccess and onProcessFail refresh the save-status text. Sharing starts only once that
 * request has succeeded, and every share route reports back through one shared listener.
 * updateBottomStatus chooses between the rate button and the top and bottom ad slots, and posts ad
 * callbacks back through a UI handler. jumpToCamera detaches and clears the stored request before
 * hiding the view and posting the camera event, while gallery picks become a PictureInfo posted as
 * a preview event.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.Preconditions;
import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.debug.DebugHelper;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.log.L;
import us.renbenix.common.util.MediaUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.camera.feedback.FeedbackHelper;
import us.renbenix.icecream.camera.rate.RateGuideHelper;
import us.renbenix.icecream.process.IPictureProcessListener;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.data.AdvLoadSupportData;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.data.InternalBannerData;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;
import us.renbenix.lite.adv.interstitial.AdvController;
import us.renbenix.lite.adv.interstitial.provider.EmptyAdvProvider;
import us.renbenix.pgshare.commons.PGShareDialogUtils;
import us.renbenix.pgshare.commons.ShareDialogOptions;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;
import us.renbenix.share.exception.AppNotExistException;

/**
 * Implements the screen contract and also acts as the process listener of whichever request
 * showWithData hands it.
 */
public class PreeditFinishPresenter implements PreeditFinishMvpContract.Presenter,
        IPictureProcessListener {
    /**
     * Created with no arguments, so it is bound to the thread that constructs the presenter;
     * showAdv calls are posted through it instead of running on the thread the ad provider calls
     * back on.
     */
    private final WeakHandler mUiHandler;
    @NonNull
    private PreeditFinishMvpContract.View mPreeditFinishView;
    @NonNull
    private final IEventPoster mEventPoster;
    private IAdvProvider mResultPageTopAdvProvider;
    private IAdvProvider mResultPageBottomAdvProvider;

    private PictureInfo mPictureInfo;
    /**
     * Set by showWithData and cleared by jumpToCamera; every other method that reads it checks it
     * for null first.
     */
    private PictureProcessRequest mPictureProcessRequest;

    private RateGuideHelper mRateGuideHelper;

    private boolean mHasShareFlag;

    /**
     * The view, event poster and top and bottom providers must be non-null. Registering with the
     * view comes last, so the view is handed a fully initialised presenter.
     */
    public PreeditFinishPresenter(PreeditFinishMvpContract.View view, IEventPoster eventPoster, IAdvProvider top, IAdvProvider bottom, IAdvProvider middle) {
        mPreeditFinishView = Preconditions.checkNotNull(view);
        mEventPoster = Preconditions.checkNotNull(eventPoster);
        mResultPageTopAdvProvider = Preconditions.checkNotNull(top);
        mResultPageBottomAdvProvider = Preconditions.checkNotNull(bottom);
        mUiHandler = new WeakHandler();

        mPreeditFinishView.setPresenter(this);
    }

    @Override
    public void showWithData(PictureInfo pictureInfo, PictureProcessRequest request) {
        mPictureInfo = pictureInfo;
        mPictureProcessRequest = request;
        // The request must be non-null here; once registered, a request that finishes while the
        // screen is open updates the save text itself.
        mPictureProcessRequest.setProcessListener(this);
        mPreeditFinishView.show();
    }

    @Override
    public void back() {
        jumpToCamera(new CameraEventContract.ShowCameraEvent());
    }

    @Override
    public void jumpToCamera(CameraEventContract.ShowCameraEvent event) {
        // Nothing happens when the view is already hidden, so a second back press posts no second
        // camera event.
        if (!mPreeditFinishView.isShowing()) {
            return;
        }

        // The preview is hidden first and the camera event is posted last, after this view has
        // been hidden.
        mEventPoster.post(new PicturePreviewEventContract.HidePicturePreviewEvent());

        mPictureInfo = null;
        if (mPictureProcessRequest != null) {
            // Detaching the listener stops a request that is still running from calling
            // updateSaveStatus after the screen has closed.
            mPictureProcessRequest.setProcessListener(null);
        }
        mPictureProcessRequest = null;
        mPreeditFinishView.hide();

        mEventPoster.post(event);
    }

    @Override
    public int appWallType() {
        return AdvController.getInstance().getAppWallAdvType();
    }

    @Override
    public void preloadAppWall() {
        AdvController.getInstance().preloadAppWall(appWallType());
    }

    @Override
    public void onAppWallShowed() {
    }

    @Override
    public void gotoAppWall(Context context) {
        AdvController.getInstance().gotoAppWall(appWallType(), context);
    }

    /**
     * One listener is shared by every share route. A completion with false shows
     * showShareMsg(site, true, true). A missing app or activity gives (site, false, false), and
     * any other error gives (site, false, true). A cancel is only logged.
     */
    private PGShareListener mShareListener = new PGShareListener() {
        @Override
        public void onShareComplete(ShareSite shareSite, boolean b) {
            if (!b) {
                mPreeditFinishView.showShareMsg(shareSite, true, true);
            }


            L.d("onShareComplete");
        }

        @Override
        public void onShareError(ShareSite shareSite, Throwable e) {
            if (e instanceof AppNotExistException ||
                    e instanceof ActivityNotFoundException) {
                mPreeditFinishView.showShareMsg(shareSite, false, false);
            } else {
                mPreeditFinishView.showShareMsg(shareSite, false, true);
            }

            L.d("onShareError");
        }

        @Override
        public void onShareCancel(ShareSite shareSite) {
            L.d("onShareCancel");
        }
    };


    @Override
    public void share(Context context, final ShareSite shareSite, String otherTag) {
        // The image that gets shared is the storage's last share file, not mPictureInfo, so
        // nothing is shared until the request reports success.
        if (mPictureProcessRequest == null || mPictureProcessRequest.getProcessState() != PictureProcessRequest.State.success) {
            return;
        }
        mHasShareFlag = true;

        PGShareInfo pgShareInfo = new PGShareInfo();
        pgShareInfo.setTitle("");
        pgShareInfo.setText("");
        Uri uri = StorageUtils.getInstance().getPictureLastShareFile();
        pgShareInfo.setImageUri(uri);
        // Tags are checked before shareSite, so a recognised tag overrides the site. Each tag maps
        // to one fixed target package and returns straight away.
        if (otherTag != null && otherTag.equals("SHARE_TAG_BLUETOOTH")) {
            PGShareManager.getInstance().intentShare(context, "com.android.bluetooth", null, pgShareInfo, mShareListener);
            return;
        }
        if (otherTag != null && otherTag.equals("SHARE_TAG_LINE")) {
            PGShareManager.getInstance().intentShare(context, "jp.naver.line.android", null, pgShareInfo, mShareListener);
            return;
        }
        if (otherTag != null && otherTag.equals("SHARE_TAG_FACEBOOK_MESSENGER")) {
            PGShareManager.getInstance().intentShare(context, "com.facebook.orca", null, pgShareInfo, mShareListener);
            return;
        }
        if (otherTag != null && otherTag.equals("SHARE_TAG_WHATSAPP")) {
            PGShareManager.getInstance().intentShare(context, "com.whatsapp", null, pgShareInfo, mShareListener);
            return;
        }
        if (otherTag != null && otherTag.equals("SHARE_TAG_SHAREIT")) {
            // Completion and cancel go on to the shared listener. An error is acted on only for a
            // missing app or activity, which triggers a single second attempt whose results go
            // straight to mShareListener.
            PGShareManager.getInstance().intentShare(context, "com.lenovo.anyshare", null, pgShareInfo, new PGShareListener() {
                @Override
                public void onShareComplete(ShareSite shareSite, boolean b) {
                    mShareListener.onShareComplete(shareSite, b);
                }

                @Override
                public void onShareError(ShareSite shareSite, Throwable throwable) {
                    // Fall back to the Play Store build of the app
                    if (throwable instanceof AppNotExistException ||
                            throwable instanceof ActivityNotFoundException) {
                        PGShareManager.getInstance().intentShare(context, "com.lenovo.anyshare.gps", null, pgShareInfo, mShareListener);
                    }
                }

                @Override
                public void onShareCancel(ShareSite shareSite) {
                    mShareListener.onShareCancel(shareSite);
                }
            });
            return;
        }
        if (otherTag != null && otherTag.equals("SHARE_TAG_FACEBOOK_LITE")) {
            PGShareManager.getInstance().intentShare(context, "com.facebook.lite", null, pgShareInfo, mShareListener);
            return;
        }

        // With no recognised tag, the site picks the target. Three sites name an explicit activity
        // inside their package, and OTHER opens a chooser for image/jpeg send actions. Any other
        // site does nothing.
        if (shareSite == ShareSite.INSTAGRAM) {
            PGShareManager.getInstance().intentShare(
                    context, shareSite.getPackageName(), null, pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.FACEBOOK) {
            PGShareManager.getInstance().intentShare(
                    context, shareSite.getPackageName(), null, pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.QQ) {
            PGShareManager.getInstance().intentShare(
                    context, shareSite.getPackageName(), "com.tencent.mobileqq.activity.JumpActivity", pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.QZONE) {
            PGShareManager.getInstance().intentShare(
                    context, shareSite.getPackageName(), null, pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.SINAWEIBO) {
            PGShareManager.getInstance().intentShare(
                    context, shareSite.getPackageName(), null, pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.WECHAT_FRIENDS) {
            PGShareManager.getInstance().intentShare(
                    context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.WECHAT_MOMENTS) {
            PGShareManager.getInstance().intentShare(
                    context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", pgShareInfo, mShareListener);
        } else if (shareSite == ShareSite.OTHER) {
            ShareDialogOptions.Builder builder = new ShareDialogOptions.Builder();
            builder.withActionSend("image/jpeg");
            PGShareDialogUtils.shareWithDialog(builder.build(), context, pgShareInfo, mShareListener);
        }
    }

    @Override
    public void updateSaveStatus() {
        // There is nothing to show before showWithData or after jumpToCamera.
        if (mPictureProcessRequest == null) {
            return;
        }
        // Text modes: 1 = error, 2 = saving, 3 = saved
        if (mPictureProcessRequest.getProcessState() == PictureProcessRequest.State.fail ||
                mPictureProcessRequest.getProcessState() == PictureProcessRequest.State.canceled) {
            // Failure and cancellation share the error mode; running out of space picks the memory
            // message over the generic one.
            if (mPictureProcessRequest.isFailByNoEnoughSpace()) {
                mPreeditFinishView.setSaveAlbumString(R.string.not_enough_mem, 1);
            } else {
                mPreeditFinishView.setSaveAlbumString(R.string.save_to_album_fail, 1);
            }
            // The feedback entry appears only for a real failure, not for a cancellation.
            if (mPictureProcessRequest.getProcessState() == PictureProcessRequest.State.fail) {
                mPreeditFinishView.showFeedbackView();
            }
        } else if (mPictureProcessRequest.getProcessState() == PictureProcessRequest.State.processing) {
            mPreeditFinishView.setSaveAlbumString(R.string.saving_to_album, 2);
        } else {
            // Every other state lands here, success included.
            mPreeditFinishView.setSaveAlbumString(R.string.saved_to_album, 3);
        }
    }

    @Override
    public void updateBottomStatus(Context context) {
        // The rate button and the ads exclude each other unless the view forces ads.
        final boolean isShowRateBtn = RateGuideHelper.isShowRateBtn();

        if (isShowRateBtn) {
            mPreeditFinishView.showRateGuideBtn();
        } else {
            mPreeditFinishView.hideRateGuideBtn(false, null);
        }

        // Example: forced ads give true. Otherwise a visible rate button gives false, and if it is
        // hidden the result is hasTopSdkAdv, which is false for a VIP user.
        boolean resultPageTopAdv = mPreeditFinishView.isForceShowAdv() ? true :
                isShowRateBtn ? false : hasTopSdkAdv();

        boolean resultPageBottomAdv = mPreeditFinishView.isForceShowAdv() ? true :
                isShowRateBtn ? false : hasBottomSdkAdv();

        // hasBottomSdkAdv is checked again, so even a forced ad is never loaded for a VIP user or
        // from an EmptyAdvProvider.
        if (resultPageBottomAdv && hasBottomSdkAdv()) {
            try {
                mResultPageBottomAdvProvider.setAdvLoadListener(new IAdvLoadListener() {
                    @Override
                    public void onAdLoaded(final IAdvData advData) {
                        // The view is touched only after the callback has moved onto mUiHandler's
                        // thread.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPreeditFinishView.showAdv(advData);
                            }
                        });
                    }

                    @Override
                    public void onAdClicked(IAdvData advData) {
                    }

                    @Override
                    public void onError(IAdvError iAdvError) {
                        // Load errors are only logged, and no ad is shown for that slot.
                        L.it("fucking", "onErrorCode : " + iAdvError.getErrorCode());
                        L.it("fucking", "onErrorMessage : " + iAdvError.getErrorMessage());
                    }
                });
                // The listener is set before load is called, so a callback made during load still
                // finds it.
                mResultPageBottomAdvProvider.load(mPreeditFinishView.getActivityContext());
            } catch (Exception e) {
            }
        }

        // The top slot follows the same flow and is also drawn through showAdv.
        if (resultPageTopAdv && hasTopSdkAdv()) {
            try {
                mResultPageTopAdvProvider.setAdvLoadListener(new IAdvLoadListener() {
                    @Override
                    public void onAdLoaded(final IAdvData advData) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPreeditFinishView.showAdv(advData);
                            }
                        });
                    }

                    @Override
                    public void onAdClicked(IAdvData advData) {
                    }

                    @Override
                    public void onError(IAdvError iAdvError) {
                        L.it("fucking", "onErrorCode : " + iAdvError.getErrorCode());
                        L.it("fucking", "onErrorMessage : " + iAdvError.getErrorMessage());
                    }
                });
                mResultPageTopAdvProvider.load(mPreeditFinishView.getActivityContext());
            } catch (Exception e) {
            }
        }

        // The layout mode follows only the top-slot decision. It is set even when no top ad
        // arrives or when loading threw, because any exception from setup or load is caught above.
        mPreeditFinishView.changeViewMode(resultPageTopAdv);
    }

    @Override
    public void startRateGuide(Context context) {
        // The helper is created once and reused until releaseRateGuide clears it. Its end listener
        // shows either the feedback tip or the rate button again.
        if (mRateGuideHelper == null) {
            mRateGuideHelper = new RateGuideHelper(context);
            mRateGuideHelper.setOnRateGuideEndListener(new RateGuideHelper.OnRateGuideEndListener() {
                @Override
                public void onRateGuideEnd(boolean showFeedbackTip) {
                    if (showFeedbackTip) {
                        mPreeditFinishView.showRateGuideFeedbackTip();
                    } else {
                        mPreeditFinishView.showRateGuideBtn();
                    }
                }
            });
        }

        // The button is hidden with animation before the guide starts, and the animation listener
        // does nothing on end or cancel.
        mPreeditFinishView.hideRateGuideBtn(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        if (mRateGuideHelper != null) {
            mRateGuideHelper.start();
        }
    }

    @Override
    public void releaseRateGuide(boolean isMarkEnterRatePage) {
        // Records whether the rate page was entered, together with whether the user interacted,
        // which is false when no helper exists. This runs before release so the helper's
        // interaction state can still be read.
        RateGuideHelper.markEnterRatePage(isMarkEnterRatePage,
                (mRateGuideHelper != null && mRateGuideHelper.isHasBeenInteractive()));
        if (mRateGuideHelper != null) {
            mRateGuideHelper.release();
            mRateGuideHelper = null;
        }
    }

    @Override
    public void feedbackException(Context context) {
        // It stays null when no request is held, so feedback is sent without an exception.
        Throwable throwable = null;

        if (mPictureProcessRequest != null) {
            throwable = mPictureProcessRequest.getFailException();
        }

        String title = context.getString(R.string.feedback_exception_save_pic_title);
        FeedbackHelper.feedback(context, throwable, title);
    }

    @Override
    public List<IAdvData> buildDefaultAdvData(Context context, String current) {
        // The list lives in a field and keeps growing across calls. advCount is its current size
        // plus one for each available top and middle SDK ad. Example: an empty list with a top ad
        // gives 1, so the second banner is added; an empty list with no ads gives 0, so the first
        // banner is added. At 2 or more, nothing is added.
        if (advDataList == null) {
            advDataList = new ArrayList<>();
        }
        int advCount = advDataList.size();

        if (hasTopSdkAdv()) {
            advCount += 1;
        }
        if (hasMiddleSdkAdv()) {
            advCount += 1;
        }

        if (advCount == 0) {
            InternalBannerData data1 = getDefaultBannerDataItem1(context);
            advDataList.add(data1);
        } else if (advCount == 1) {
            InternalBannerData data2 = getDefaultBannerDataItem2(context);
            advDataList.add(data2);
        }
        return advDataList;
    }

    @Override
    public boolean hasTopSdkAdv() {
        // VIP filter users never get SDK ads. Otherwise an EmptyAdvProvider means the slot has no
        // ad.
        boolean filterVipStatus = FilterVipManager.isFilterVip(ICApplication.getAppContext());
        if (filterVipStatus) {
            return false;
        }
        return !(mResultPageTopAdvProvider instanceof EmptyAdvProvider);
    }

    /**
     * The bottom slot follows the same VIP and EmptyAdvProvider rule.
     */
    public boolean hasBottomSdkAdv() {
        boolean filterVipStatus = FilterVipManager.isFilterVip(ICApplication.getAppContext());
        if (filterVipStatus) {
            return false;
        }
        return !(mResultPageBottomAdvProvider instanceof EmptyAdvProvider);
    }

    /**
     * Never reports a middle ad, so buildDefaultAdvData counts only the list and the top slot.
     */
    public boolean hasMiddleSdkAdv() {
        return false;
    }

    @Override
    public void pickPictureFromGalleryToPreEdit(Context context, Uri uri, String category, String select) {
        // Brackets the metadata lookup and the event post for debug timing.
        DebugHelper helper = new DebugHelper("pickPictureFromGalleryToPreEdit");
        helper.start();

        // The current time in milliseconds serves as the picture id.
        long id = System.currentTimeMillis();
        PictureInfo pictureInfo = null;
        String path = null;
        MediaUtils.MediaInfo mediaInfo = MediaUtils.getMediaInfo(ICApplication.getAppContext(), uri);
        // There are two routes: media info that carries a path, and otherwise decoding the size
        // straight from the uri.
        if (mediaInfo != null && mediaInfo.hasPath()) {
            PGSize size = null;
            if (mediaInfo.width > 0 && mediaInfo.height > 0) {//gallery info
                size = new PGSize(mediaInfo.width, mediaInfo.height);
            } else {//file info
                try {
                    // A missing file leaves size null, so this route builds no picture and posts
                    // no preview.
                    int[] sizeInfo = MediaUtils.decodeImageSizeFromUri(context, uri);
                    size = new PGSize(sizeInfo[0], sizeInfo[1]);
                } catch (FileNotFoundException ignored) {
                }
            }

            if (size != null) {
                pictureInfo = PictureInfo.create(id,
                        new PictureSize(size.getWidth(), size.getHeight()), ClipInfo.NONE_CLIP);
                // Flip and rotation come from the EXIF data and are set only on the media info
                // route.
                pictureInfo.setHorizontalFlip(mediaInfo.exifInfo.flipHorizontal);
                pictureInfo.setOrientation(mediaInfo.exifInfo.rotation);
                // A mime type ending in gif returns before any event is posted.
                if (mediaInfo.mimeType != null && mediaInfo.mimeType.endsWith("gif")) {
                    return;
                }
                pictureInfo.setMimeType(mediaInfo.mimeType);
                // The path is set only here; the uri-decoding route posts a null path.
                path = mediaInfo.path;
            }
        } else {
            try {
                int[] sizeInfo = MediaUtils.decodeImageSizeFromUri(context, uri);
                PGSize size = new PGSize(sizeInfo[0], sizeInfo[1]);

                // A width or height that is zero or negative produces no picture. On this route
                // the mime type comes from the content resolver.
                if (size.getWidth() > 0 && size.getHeight() > 0) {
                    pictureInfo = PictureInfo.create(id,
                            new PictureSize(size.getWidth(), size.getHeight()),
                            ClipInfo.NONE_CLIP);
                    String type = context.getContentResolver().getType(uri);
                    pictureInfo.setMimeType(type);
                }
            } catch (FileNotFoundException ignored) {
            }

        }

        helper.mark();
        if (pictureInfo != null) {
            // If either the category or the selection is empty, both effect keys fall back to
            // normal.
            if (TextUtils.isEmpty(category) || TextUtils.isEmpty(select)) {
                pictureInfo.setEffectKey("normal", "normal");
            } else {
                pictureInfo.setEffectKey(category, select);
            }
            // The event carries both the original uri and the file path, and the path may be null.
            mEventPoster.post(new PicturePreviewEventContract
                    .ShowPicturePreviewEvent(pictureInfo, false, uri, path));
        }
        helper.markThenEnd();
    }


    /**
     * Both process callbacks arrive only while this presenter is registered through showWithData,
     * and both just refresh the save text.
     */
    @Override
    public void onProcessSuccess() {
        updateSaveStatus();
    }

    @Override
    public void onProcessFail() {
        updateSaveStatus();
    }

    /**
     * Created lazily by buildDefaultAdvData and kept across calls.
     */
    List<IAdvData> advDataList;

    /**
     * Drawable resource ids are wrapped in the image loader's drawable scheme so they load like
     * uris. Clicking opens the album with a preset category and selection.
     */
    private InternalBannerData getDefaultBannerDataItem1(Context context) {
        InternalBannerData data1 = new InternalBannerData(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.img_default)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreeditFinishView.gotoAlbumToGetImage("magic_sky", "gardens");
            }
        });
        data1.setIcon(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.ads_thrillwish_icon)));
        data1.setTitle(context.getResources().getString(R.string.magic_sky));
        data1.setDesc(context.getResources().getString(R.string.effect_banner_des_creative));
        return data1;
    }

    /**
     * The second built-in banner has the same shape, with a different image, text and album
     * preset.
     */
    private InternalBannerData getDefaultBannerDataItem2(Context context) {
        InternalBannerData data2 = new InternalBannerData(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.img_default_las)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreeditFinishView.gotoAlbumToGetImage("las", "las_007");
            }
        });
        data2.setIcon(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.ads_thrillwish_icon)));
        data2.setTitle(context.getResources().getString(R.string.las));
        data2.setDesc(context.getResources().getString(R.string.effect_banner_des_las));
        return data2;
    }

    @Override
    public List<IAdvData> getDefaultAdvData(Context context) {
        List<IAdvData> list = new ArrayList<>();
        list.add(getDefaultBannerDataItem1(context));
        list.add(getDefaultBannerDataItem2(context));
        return list;
    }

    @Override
    public AdvLoadSupportData buildMiddleSdkAdvData(Context context) {
        return null;
    }
}
