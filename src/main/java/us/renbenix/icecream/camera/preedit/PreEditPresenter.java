/*
 * Turns a gallery picture into a pre-edit save request and then drives the result screen that
 * follows the save. pickPictureFromGalleryToPreEdit reads the image size, orientation and mime
 * type, builds a PictureInfo and posts a PreeditSaveRequest on the event bus. Later, showWithData
 * stores the picture and its processing task, registers this presenter as the task's StateListener
 * and shows the view. From then on, the task callbacks and backToPreview all refresh the save
 * status through finishShare, and shareToSite works only once the task has succeeded. finishWith
 * ends the cycle by clearing pictureInfo and pictureTask, so every task-dependent method becomes a
 * no-op until showWithData runs again.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.badoo.mobile.util.WeakHandler;
import com.renbenix.camera360lite.R;

import java.io.FileNotFoundException;

import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.Preconditions;
import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.event.EventPoster;
import us.renbenix.common.image.Clip;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.ImageUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.camera.CameraOptionInfo;
import us.renbenix.icecream.camera.feedback.FeedbackHelper;
import us.renbenix.icecream.camera.rate.RateGuideHelper;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.StateListener;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.interstitial.InterstitialManager;
import us.renbenix.lite.adv.interstitial.loader.NoOpAdLoader;
import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.listener.AdLoader;
import us.renbenix.lite.adv.view.AdInfo;
import us.renbenix.lite.adv.view.AdView;
import us.renbenix.pgshare.commons.ShareConfig;
import us.renbenix.pgshare.commons.ShareSheetLauncher;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

/**
 * Plays two roles: the view calls into it through SharePresenter, and the processing task reports
 * back through StateListener once showWithData has registered it.
 */
public class PreEditPresenter implements SharePresenter, StateListener {
    private ShareView view;
    private final EventPoster eventBus;

    private AdLoader primaryAd;
    private AdLoader secondaryAd;
    private PictureProcessTask pictureTask;
    private PictureInfo pictureInfo;

    private final WeakHandler uiHandler;

    private RateGuideHelper rateGuideHelper;

    /**
     * One listener shared by every share target. A completed share updates the view only when
     * isSite is false, and a cancel is only logged. On error, the third argument to
     * showShareResult is false only when no activity could take the share intent.
     */
    private PGShareListener shareListener = new PGShareListener() {
        @Override
        public void onShareComplete(ShareSite shareSite, boolean isSite) {
            if (!isSite) {
                view.showShareResult(shareSite, true, true);
            }
            LogHelper.log("onShareComplete");
        }

        @Override
        public void onShareCancel(ShareSite shareSite) {
            LogHelper.log("onShareCancel");
        }

        @Override
        public void onShareError(ShareSite shareSite, Throwable e) {
            if (e instanceof ActivityNotFoundException) {
                view.showShareResult(shareSite, false, false);
            } else {
                view.showShareResult(shareSite, false, true);
            }
            LogHelper.log("onShareError");
        }
    };

    /**
     * All view, event bus and ad loader arguments must be non-null. view.accept runs last, so the
     * view only receives this presenter after every field is set.
     */
    public PreEditPresenter(ShareView view, EventPoster eventBus, AdLoader secondaryAd, AdLoader primaryAd, AdLoader interstitial) {
        Preconditions.checkNotNull(view);
        this.view = view;
        Preconditions.checkNotNull(eventBus);
        this.eventBus = eventBus;
        Preconditions.checkNotNull(secondaryAd);
        this.secondaryAd = secondaryAd;
        Preconditions.checkNotNull(primaryAd);
        this.primaryAd = primaryAd;
        this.uiHandler = new WeakHandler();
        view.accept(this);
    }

    @Override
    public void pickPictureFromGalleryToPreEdit(Context context, Uri imageUri, String categoryKey, String effectKey) {
        PerfTracer tracer = new PerfTracer("pickPictureFromGalleryToPreEdit");
        tracer.start();

        long now = System.currentTimeMillis();

        PictureInfo pictureInfo = null;

        String srcFilePath = null;

        ImageUtils.ImageInfo info = ImageUtils.getImageInfo(ICApplication.getAppContext(), imageUri);
        if (info != null && info.isValid()) {
            PGSize resolution = null;
            // Metadata can exist but carry no dimensions. In that case the size is decoded from
            // the stream instead, and a missing file leaves resolution null, so no request is
            // built.
            if (info.width > 0 && info.height > 0){
                resolution = new PGSize(info.width, info.height);
            } else {
                try {
                    int[] resolutionSize = ImageUtils.decodeImageSize(context, imageUri);
                    resolution = new PGSize(resolutionSize[0], resolutionSize[1]);
                } catch (FileNotFoundException e) { }
            }

            if (resolution != null) {
                pictureInfo = PictureInfo.create(now, new PictureSize(resolution.getWidth(), resolution.getHeight()), Clip.DEFAULT, true);
                // Flip and orientation come from the metadata and are set only on this path. The
                // decode-only branch below leaves them unset.
                pictureInfo.setHorizontalFlip(info.orientationInfo.horizontalFlip);
                pictureInfo.setOrientation(info.orientationInfo.orientation);
                if (info.mimeType != null && info.mimeType.endsWith("gif")) {
                    // GIF images are not opened for pre-edit
                    return;
                }
                pictureInfo.setMimeType(info.mimeType);
                srcFilePath = info.filePath;
            }
        } else {
            // No usable metadata, so the size is decoded directly. A PictureInfo is built only for
            // a positive width and height, the mime type is asked from the content resolver, and
            // srcFilePath stays null.
            try {
                int[] resolutionSize = ImageUtils.decodeImageSize(context, imageUri);
                PGSize resolution = new PGSize(resolutionSize[0], resolutionSize[1]);
                if (resolution.getWidth() > 0 && resolution.getHeight() > 0) {
                    pictureInfo = PictureInfo.create(now, new PictureSize(resolution.getWidth(), resolution.getHeight()), Clip.DEFAULT, true);
                    pictureInfo.setMimeType(context.getContentResolver().getType(imageUri));
                }
            } catch (FileNotFoundException e) { }
        }
        tracer.checkpoint();
        // Always false on this path, so every request from a gallery pick is marked as not a
        // preview.
        boolean isPicturePreview = false;

        if (pictureInfo != null) {
            // If either the category key or the effect key is empty, both fall back to "normal", so
            // a half-set effect is never passed on.
            if (TextUtils.isEmpty(categoryKey) || TextUtils.isEmpty(effectKey)) {
                pictureInfo.setEffectKey("normal", "normal");
            } else {
                pictureInfo.setEffectKey(categoryKey, effectKey);
            }

            // The request carries both the content URI and the file path. The file path may be
            // null when the picture was sized by decoding.
            PreeditSaveRequest preeditSaveRequest = new PreeditSaveRequest(pictureInfo, isPicturePreview, imageUri, srcFilePath);
            eventBus.onPosterEvent(preeditSaveRequest);
        }
        tracer.stop();
    }

    @Override
    public void onFail() {
        finishShare();
    }

    @Override
    public void feedbackException(Context context) {
        Exception exception = null;
        if (pictureTask != null) {
            exception = pictureTask.getException();
        }
        FeedbackHelper.feedback(context, exception, context.getString(R.string.feedback_exception_save_pic_title));
    }

    @Override
    public void cancelShare() {
        InterstitialManager.getInstance().onStatusChanged(getInterstitialCount());
    }

    @Override
    public void showWithData(PictureInfo pictureInfo, PictureProcessTask task) {
        this.pictureInfo = pictureInfo;
        this.pictureTask = task;
        pictureTask.setListener(this);
        view.show();
    }

    @Override
    public void loadResultAds(Context context) {
        boolean shouldShowRate = RateGuideHelper.shouldShowRateDialog();
        if (shouldShowRate) {
            view.hideProgress();
        } else {
            view.animateVisibility(false, null);
        }

        // While the view is animating, both flags are true and only the availability checks below
        // gate the loads. Otherwise, a due rate dialog turns both flags off, and with no rate
        // dialog each flag equals its loader's availability. For example, a due rate dialog with
        // no animation gives false and false, so no ad loads.
        boolean showSecondary = view.isAnimating() ? true : shouldShowRate ? false : isSecondaryAdAvailable();
        boolean showPrimary = view.isAnimating() ? true : !shouldShowRate && isPrimaryAdAvailable();

        if (showPrimary && isPrimaryAdAvailable()) {
            try {
                primaryAd.setAdListener(new AdLoadListener() {
                    @Override
                    public void onAdError(final AdInfo adInfo) {
                        LogHelper.logWithTag("fucking", "onErrorCode : "+ adInfo.getErrorCode());
                        LogHelper.logWithTag("fucking", "onErrorMessage : "+ adInfo.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(final AdView adView) {
                        // The loaded ad view is handed to the view through uiHandler, not directly
                        // from the ad callback.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                view.showAdv(adView);
                            }
                        });
                    }

                    @Override
                    public void onAdDismissed(AdView adView) {
                    }
                });
                primaryAd.loadAd(view.getActivityContext());
            } catch (Exception e) {
            }
        }

        if (showSecondary && isSecondaryAdAvailable()) {
            try {
                secondaryAd.setAdListener(new AdLoadListener() {
                    @Override
                    public void onAdError(final AdInfo adInfo) {
                        LogHelper.logWithTag("fucking", "onErrorCode : "+ adInfo.getErrorCode());
                        LogHelper.logWithTag("fucking", "onErrorMessage : "+ adInfo.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(final AdView adView) {
                        uiHandler.post(new Runnable(){
                            @Override
                            public void run()
                            {
                                view.showAdv(adView);
                            }
                        });
                    }

                    @Override
                    public void onAdDismissed(AdView adView) {
                    }
                });
                secondaryAd.loadAd(view.getActivityContext());
            } catch (Exception e) {
            }
        }

        // Receives showSecondary, not whether an ad actually loaded, so it can be true while the
        // view is animating even though no secondary ad was requested.
        view.setSharingState(showSecondary);
    }

    @Override
    public void onSuccess() {
        finishShare();
    }

    @Override
    public void releaseRateGuide(boolean sharing) {
        // The rate action is recorded even when no dialog exists, counting as not rated. The
        // helper is then dropped so the next startRateGuide builds a new one.
        boolean rated = rateGuideHelper != null && rateGuideHelper.isActionTaken();
        RateGuideHelper.recordRateAction(sharing, rated);

        if (rateGuideHelper != null) {
            rateGuideHelper.dismissDialog();
            rateGuideHelper = null;
        }
    }

    @Override
    public void finishShare() {
        if (pictureTask == null) {
            return;
        }

        // Failed and canceled tasks both show an error message with level 1, but only a failure
        // shows the feedback entry. Levels run from 1 for an error, to 2 for in progress, to 3 for
        // saved.
        if (pictureTask.getState() == PictureProcessTask.TaskState.fail
                || pictureTask.getState() == PictureProcessTask.TaskState.canceled) {
            // The no-space check comes before the generic message for both failed and canceled
            // tasks.
            if (pictureTask.isNoSpaceError()) {
                view.setSaveStatus(R.string.not_enough_mem, 1);
            } else {
                view.setSaveStatus(R.string.save_to_album_fail, 1);
            }

            if (pictureTask.getState() == PictureProcessTask.TaskState.fail) {
                view.showFeedback();
            }
        } else if (pictureTask.getState() == PictureProcessTask.TaskState.processing) {
            view.setSaveStatus(R.string.saving_to_album, 2);
        } else {
            view.setSaveStatus(R.string.saved_to_album, 3);
        }
    }

    @Override
    public void backToCamera(boolean fromUser) {
        // For album pictures, jumpGallery is true only when fromUser is false. With no picture it
        // follows !fromUser alone.
        boolean jumpGallery = false;
        if (pictureInfo != null) {
            jumpGallery = pictureInfo.isFromAlbum() && !fromUser;
        } else {
            jumpGallery = !fromUser;
        }

        // Worked cases: an album picture closed by the user gives false, the same picture closed
        // otherwise gives true, and a non-album picture always gives false. finishWith ignores the
        // result if the view is already hidden.
        finishWith(new CameraOptionInfo(jumpGallery, null, null));
    }

    @Override
    public void startRateGuide(Context context) {
        // One helper is reused across calls until releaseRateGuide clears it. The dismiss result decides
        // whether the whole view hides or only the progress.
        if (rateGuideHelper == null) {
            rateGuideHelper = new RateGuideHelper(context);
            rateGuideHelper.setDismissListener(new RateGuideHelper.DismissCallback() {
                @Override
                public void onDismissed(boolean rated) {
                    if (rated) {
                        view.hideView();
                    } else {
                        view.hideProgress();
                    }
                }
            });
        }

        // The animation callbacks do nothing, so the dialog is shown right after the visibility
        // animation starts rather than after it ends.
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
        view.animateVisibility(true, listener);
        if (rateGuideHelper != null) {
            rateGuideHelper.showDialog();
        }
    }

    @Override
    public void shareToSite(Context context, ShareSite site, String shareTag) {
        if (pictureTask == null || pictureTask.getState() != PictureProcessTask.TaskState.success) {
            return;
        }

        PGShareInfo info = new PGShareInfo();
        info.setTitle("");
        info.setText("");
        info.setImageUri(StorageUtils.getInstance().getLastSharePath());

        if (shareTag != null && shareTag.equals("SHARE_TAG_BLUETOOTH")) {
            PGShareManager.getInstance().intentShare(context, "com.android.bluetooth", null, info, shareListener);
        } else if (shareTag != null && "SHARE_TAG_LINE".equals(shareTag)) {
            PGShareManager.getInstance().intentShare(context, "jp.naver.line.android", null, info, shareListener);
        } else if (shareTag != null && "SHARE_TAG_FACEBOOK_MESSENGER".equals(shareTag)) {
            PGShareManager.getInstance().intentShare(context, "com.facebook.orca", null, info, shareListener);
        } else if (shareTag != null && "SHARE_TAG_WHATSAPP".equals(shareTag)) {
            PGShareManager.getInstance().intentShare(context, "com.whatsapp", null, info, shareListener);
        } else if (shareTag != null && "SHARE_TAG_SHAREIT".equals(shareTag)) {
            // This tag has its own listener: complete and cancel are forwarded unchanged. If the
            // first package has no activity for the intent, the share is retried once under a
            // second package name with the shared listener.
            PGShareManager.getInstance().intentShare(context, "com.lenovo.anyshare", null, info, new PGShareListener() {
                @Override
                public void onShareComplete(ShareSite shareSite, boolean isSite) {
                    shareListener.onShareComplete(shareSite, isSite);
                }

                @Override
                public void onShareCancel(ShareSite shareSite) {
                    shareListener.onShareCancel(shareSite);
                }

                @Override
                public void onShareError(ShareSite shareSite, Throwable e) {
                    if (e instanceof ActivityNotFoundException) {
                        PGShareManager.getInstance().intentShare(context, "com.lenovo.anyshare.gps", null, info, shareListener);
                    }
                }
            });
        } else if (shareTag != null && "SHARE_TAG_FACEBOOK_LITE".equals(shareTag)) {
            PGShareManager.getInstance().intentShare(context, "com.facebook.lite", null, info, shareListener);
        } else if (site == ShareSite.INSTAGRAM) {
            PGShareManager.getInstance().intentShare(context, site.getPackageName(), null, info, shareListener);
        } else if (site == ShareSite.FACEBOOK) {
            PGShareManager.getInstance().intentShare(context, site.getPackageName(), null, info, shareListener);
        } else if (site == ShareSite.QQ) {
            // This branch names an explicit activity class along with the package, where most
            // other site branches pass null.
            PGShareManager.getInstance().intentShare(context, site.getPackageName(), "com.tencent.mobileqq.activity.JumpActivity", info, shareListener);
        } else if (site == ShareSite.QZONE) {
            PGShareManager.getInstance().intentShare(context, site.getPackageName(), null, info, shareListener);
        } else if (site == ShareSite.SINAWEIBO) {
            PGShareManager.getInstance().intentShare(context, site.getPackageName(), null, info, shareListener);
        } else if (site == ShareSite.WECHAT_FRIENDS) {
            PGShareManager.getInstance().intentShare(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", info, shareListener);
        } else if (site == ShareSite.WECHAT_MOMENTS) {
            PGShareManager.getInstance().intentShare(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", info, shareListener);
        } else if (site == ShareSite.OTHER) {
            // The generic fallback opens the system share sheet for a JPEG instead of targeting
            // one package.
            ShareConfig.ShareConfigBuilder configBuilder = new ShareConfig.ShareConfigBuilder();
            configBuilder.setMimeType("image/jpeg");
            ShareSheetLauncher.show(configBuilder.build(), context, info, shareListener);
        }
    }

    @Override
    public void backToPreview() {
        finishShare();
    }

    public int getInterstitialCount() {
        // Counts interstitials already loaded by the shared manager, not ones this presenter
        // requested.
        return InterstitialManager.getInstance().getLoadedCount();
    }

    /**
     * False for VIP users, or when the loader is a NoOpAdLoader. isSecondaryAdAvailable applies
     * the same rule to the other loader.
     */
    public boolean isPrimaryAdAvailable() {
        if (VipStatus.isVip(ICApplication.getAppContext())) {
            return false;
        }

        return !(primaryAd instanceof NoOpAdLoader);
    }

    public boolean isSecondaryAdAvailable() {
        if (VipStatus.isVip(ICApplication.getAppContext())) {
            return false;
        }

        return !(secondaryAd instanceof NoOpAdLoader);
    }

    public void finishWith(CameraOptionInfo optionInfo) {
        // A hidden view means the cycle has already ended, so repeated calls post nothing twice.
        if (!view.isVisible()) {
            return;
        }

        // PreeditStub is posted before teardown, and optionInfo only after the view is dismissed.
        // This keeps that order for anything listening on the bus.
        eventBus.onPosterEvent(new PreeditStub());

        pictureInfo = null;
        if (pictureTask != null) {
            // Detaching the listener keeps late task callbacks from reaching a presenter whose
            // task and picture are already cleared.
            pictureTask.setListener(null);
        }
        pictureTask = null;
        view.dismiss();

        eventBus.onPosterEvent(optionInfo);
    }
}
