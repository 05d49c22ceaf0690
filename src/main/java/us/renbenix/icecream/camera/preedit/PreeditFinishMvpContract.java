/*
 * MVP contract between the screen shown after a picture is saved and its presenter. The View side
 * shows and hides the screen, share messages, the rating-guide button, feedback prompts,
 * bottom-area size, ads, and a jump to the album. The Presenter side takes the saved picture,
 * tracks save status, shares to a ShareSite, returns to the camera, moves a gallery picture back
 * into pre-edit, builds default and SDK ad data, manages the app wall, and runs the rating-guide
 * and feedback flows. Both are plain interfaces: how the methods behave and in what order they are
 * called is left to the classes that implement them.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;

import java.util.List;

import us.renbenix.common.MvpPresenter;
import us.renbenix.common.MvpView;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.lite.adv.data.AdvLoadSupportData;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.share.core.ShareSite;

public interface PreeditFinishMvpContract {

    interface View extends MvpView<Presenter> {

        void show();

        void hide();

        boolean isShowing();

        void showShareMsg(ShareSite shareType, boolean redirectToAlbum, boolean large);

        Context getActivityContext();

        void showShareFriendTip();

        void setSaveAlbumString(int res, int des);

        //评分cell
        void showRateGuideBtn();

        /**
         * The listener is handed to the view, so the caller can act when the hide animation ends.
         */
        void hideRateGuideBtn(boolean isLike, Animator.AnimatorListener listener);

        void showFeedbackView();

        void showRateGuideFeedbackTip();

        /**
         * 底部的视图
         */
        public void changeViewMode(boolean isSmall);

        void showAdv(IAdvData data);

        boolean isForceShowAdv();

        void gotoAlbumToGetImage(String title, String path);

    }

    interface Presenter extends MvpPresenter {

        /**
         * Takes the same two values that ShowPreeditFinishEvent carries.
         */
        void showWithData(PictureInfo pictureInfo, PictureProcessRequest normalRequest);

        void updateSaveStatus();

        void pickPictureFromGalleryToPreEdit(Context activity, Uri uri, String categoryKey, String effectKey);

        void updateBottomStatus(Context activityContext);

        void share(Context activityContext, ShareSite shareTag, String from);

        void jumpToCamera(CameraEventContract.ShowCameraEvent event);

        void back();

        List<IAdvData> getDefaultAdvData(Context context);

        List<IAdvData> buildDefaultAdvData(Context context, String from);

        AdvLoadSupportData buildMiddleSdkAdvData(Context context);

        int appWallType();

        void preloadAppWall();

        boolean hasTopSdkAdv();

        void onAppWallShowed();

        void startRateGuide(Context context);

        /**
         * The flag says whether the rating-guide state should be saved when it is released.
         */
        void releaseRateGuide(boolean needSave);

        void gotoAppWall(Context context);

        void feedbackException(Context context);
    }
}
