package us.renbenix.icecream.camera.settings;

import android.content.Context;

import us.renbenix.camera.CameraHelper;
import us.renbenix.common.Preconditions;
import us.renbenix.common.event.EventPoster;
import us.renbenix.common.util.MarketUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.camera.CameraPlaceholder;
import us.renbenix.icecream.camera.CameraPersistence;
import us.renbenix.icecream.camera.feedback.FeedbackHelper;
import us.renbenix.icecream.camera.preedit.WatermarkManager;
import us.renbenix.icecream.camera.ui.MoreSettingView;
import us.renbenix.lite.adv.interstitial.InterstitialManager;

/**
 * Presenter for the more-settings panel. Each toggle flips the stored setting first and then
 * shows the value the flip returned, so the view never shows a guessed state.
 */
public class MoreSettingPresenter implements MoreSettingActions {

    private final CameraPersistence cameraPersistence;
    MoreSettingViewContract view;
    private final EventPoster eventPoster;

    public MoreSettingPresenter(CameraPersistence cameraPersistence,
                                MoreSettingViewContract view,
                                EventPoster eventPoster) {
        // All three collaborators must be non-null; construction fails otherwise.
        this.cameraPersistence = Preconditions.checkNotNull(cameraPersistence);
        this.view = Preconditions.checkNotNull(view);
        this.eventPoster = Preconditions.checkNotNull(eventPoster);
        // Hands this presenter to the view at the end of construction, after every field has been
        // set.
        view.accept(this);
    }

    @Override
    public void loadSettings() {
        // With one camera or none, the mirror option is hidden.
        int cameras = CameraHelper.getCameraNumber();
        if (cameras <= 1) {
            view.setItemVisible(MoreSettingView.SettingItem.mirror, false);
        }
        // The charging lock option is hidden while the interstitial manager reports zero
        // failures.
        if (InterstitialManager.getInstance().getFailedCount() == 0) {
            view.setItemVisible(MoreSettingView.SettingItem.charginglock, false);
        }

        // Values are still set for the hidden items, so they show their current state.
        view.setItemValue(MoreSettingView.SettingItem.mirror, cameraPersistence.isFrontCameraMirror());
        view.setItemValue(MoreSettingView.SettingItem.sound, cameraPersistence.isShutterSoundEnable());
        view.setItemValue(MoreSettingView.SettingItem.live, cameraPersistence.isLivePreview());
        view.setItemValue(MoreSettingView.SettingItem.saveDir, StorageUtils.getInstance().getSaveDir());
        view.setItemValue(MoreSettingView.SettingItem.watermark, WatermarkManager.isWatermarkEnabled());
        view.setItemValue(MoreSettingView.SettingItem.charginglock, cameraPersistence.isChargingLockEnable());
    }

    @Override
    public void back() {
        // Posts the settings-closed event, so the camera reloads these settings, then hides the
        // page.
        eventPoster.onPosterEvent(new CameraPlaceholder());
        view.hide();
    }

    @Override
    public void sendFeedback(Context context) {
        // Sends feedback with both extra arguments left null.
        FeedbackHelper.feedback(context, null, null);
    }

    @Override
    public void toggleMirror() {
        // Uses the value returned by the toggle rather than reading the setting again.
        boolean mirror = cameraPersistence.switchFrontCameraMirror();
        view.setItemValue(MoreSettingView.SettingItem.mirror, mirror);
    }

    @Override
    public void toggleWatermark() {
        boolean watermarkEnabled = WatermarkManager.toggleWatermark();
        view.setItemValue(MoreSettingView.SettingItem.watermark, watermarkEnabled);
    }

    @Override
    public void toggleChargingLock() {
        boolean chargingLock = cameraPersistence.switchChargingLockEnable();
        view.setItemValue(MoreSettingView.SettingItem.charginglock, chargingLock);
    }

    @Override
    public void toggleShutterSound() {
        boolean sound = cameraPersistence.switchShutterSoundEnable();
        view.setItemValue(MoreSettingView.SettingItem.sound, sound);
    }

    @Override
    public void toggleLivePreview() {
        boolean live = cameraPersistence.switchLivePreview();
        view.setItemValue(MoreSettingView.SettingItem.live, live);
    }

    @Override
    public void rateApp(Context context) {
        // Opens the store page for this app's own package name.
        MarketUtils.openAppPage(context, context.getPackageName());
    }

}
