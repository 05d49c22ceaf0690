/*
 * Presenter for the more-settings screen. It loads each option from CameraPersistence,
 * WaterMarkManager and StorageUtils into the view. Each switch call flips the stored value and
 * shows the returned state. The constructor binds the view to this presenter, and back posts a
 * reload event before hiding the screen.
 */
package us.renbenix.icecream.camera.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import us.renbenix.camera.CameraHelper;
import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.util.SchemeUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.camera.CameraPersistence;
import us.renbenix.icecream.camera.feedback.FeedbackHelper;
import us.renbenix.icecream.camera.preedit.WaterMarkManager;
import us.renbenix.icecream.camera.ui.MoreSettingView;
import us.renbenix.lite.adv.interstitial.AdvController;

public class SettingPresenter implements SettingMvpContract.Presenter {
    @NonNull
    private final CameraPersistence mCameraPersis;
    @NonNull
    private final IEventPoster mEventPoster;


    /**
     * Each dependency passes through Preconditions.checkNotNull before it is stored. setPresenter
     * runs last, so the view is wired to a presenter whose fields are already assigned.
     */
    public SettingPresenter(@NonNull CameraPersistence cameraPersistence, @NonNull SettingMvpContract.View view, @NonNull IEventPoster eventPoster) {
        mCameraPersis = Preconditions.checkNotNull(cameraPersistence);
        mSettingView = Preconditions.checkNotNull(view);
        mEventPoster = Preconditions.checkNotNull(eventPoster);
        mSettingView.setPresenter(this);
    }

    @NonNull
    SettingMvpContract.View mSettingView;


    @Override
    public void initMoreSettingView() {
        // With one camera or none there is no front camera to choose, so the mirror row is hidden.
        // For example, a getCameraNumber() of 1 hides the row and 2 keeps it.
        if (CameraHelper.getCameraNumber() <= 1) {
            mSettingView.setMoreSettingVisibility(MoreSettingView.Item.mirror, false);
        }
        // no lock-screen ad type configured
        if (AdvController.getInstance().getLockNativeAdType() == 0) {
            mSettingView.setMoreSettingVisibility(MoreSettingView.Item.charginglock, false);
        }
        // Values are set for every row, including rows hidden above, so a hidden row still holds
        // the stored state.
        mSettingView.setMoreSettingValue(MoreSettingView.Item.mirror, mCameraPersis.isFrontCameraMirror());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.sound, mCameraPersis.isShutterSoundEnable());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.live, mCameraPersis.isLivePreview());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.saveDir, StorageUtils.getInstance().getPictureSaveDir());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.watermark, WaterMarkManager.isWatermarkEnable());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.charginglock, mCameraPersis.isChargingLockEnable());
    }

    @Override
    public void switchAutoMirror() {
        // The persistence call flips the stored flag, and its returned result is what the view
        // shows. The view therefore reflects the saved value instead of toggling on its own.
        boolean mirror = mCameraPersis.switchFrontCameraMirror();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.mirror, mirror);
    }

    @Override
    public void switchLivePreview() {
        boolean live = mCameraPersis.switchLivePreview();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.live, live);
    }

    @Override
    public void switchShutterSound() {
        boolean sound = mCameraPersis.switchShutterSoundEnable();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.sound, sound);
    }

    @Override
    public void switchWatermark() {
        // Watermark state lives in WaterMarkManager rather than CameraPersistence, but it follows
        // the same flip-then-display pattern.
        boolean watermark = WaterMarkManager.switchWatermarkEnable();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.watermark, watermark);
    }

    @Override
    public void switchChargingLock() {
        boolean locked = mCameraPersis.switchChargingLockEnable();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.charginglock, locked);
    }

    @Override
    public void feedbackEmail(Context context) {
        FeedbackHelper.feedback(context, null, null);
    }

    @Override
    public void feedbackStore(Context context) {
        SchemeUtils.gotoMarketLite(context, context.getPackageName());
    }

    @Override
    public void back() {
        // The reload event is posted before hiding, so subscribers can re-read camera settings
        // changed on this screen.
        mEventPoster.post(new CameraEventContract.ReloadCameraSettingEvent());
        mSettingView.hide();
    }
}
