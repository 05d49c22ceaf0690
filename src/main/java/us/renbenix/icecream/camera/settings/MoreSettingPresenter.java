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
 * Presenter for the more-settings panel. Each refresh toggles the stored setting first and then
 * shows the value the toggle returned, so the view never shows a guessed state.
 */
public class MoreSettingPresenter implements MoreSettingActions {

    private final CameraPersistence camera;
    MoreSettingViewContract view;
    private final EventPoster controller;

    public MoreSettingPresenter(CameraPersistence camera,
                                MoreSettingViewContract view,
                                EventPoster controller) {
        // All three collaborators must be non-null; construction fails otherwise.
        this.camera = Preconditions.checkNotNull(camera);
        this.view = Preconditions.checkNotNull(view);
        this.controller = Preconditions.checkNotNull(controller);
        // Hands this presenter to the view at the end of construction, after every field has been
        // set.
        view.accept(this);
    }

    @Override
    public void loadSettings() {
        // With one camera or none, the mirror option is disabled.
        int cameras = CameraHelper.getCameraNumber();
        if (cameras <= 1) {
            view.setItemEnabled(MoreSettingView.SettingItem.mirror, false);
        }
        // The charging lock option is disabled while the interstitial manager reports zero
        // failures.
        if (InterstitialManager.getInstance().getFailedCount() == 0) {
            view.setItemEnabled(MoreSettingView.SettingItem.charginglock, false);
        }

        // Values are still set for the disabled items, so they show their current state.
        view.setItemValue(MoreSettingView.SettingItem.mirror, camera.isFrontCameraMirror());
        view.setItemValue(MoreSettingView.SettingItem.sound, camera.isShutterSoundEnable());
        view.setItemValue(MoreSettingView.SettingItem.live, camera.isLivePreview());
        view.setItemValue(MoreSettingView.SettingItem.saveDir, StorageUtils.getInstance().getSaveDir());
        view.setItemValue(MoreSettingView.SettingItem.watermark, WatermarkManager.isWatermarkEnabled());
        view.setItemValue(MoreSettingView.SettingItem.charginglock, camera.isChargingLockEnable());
    }

    @Override
    public void openSettingsPage() {
        // Shows the camera placeholder through the controller, then asks the view to redraw.
        controller.onPosterEvent(new CameraPlaceholder());
        view.refreshView();
    }

    @Override
    public void sendFeedback(Context context) {
        // Sends feedback with both extra arguments left null.
        FeedbackHelper.feedback(context, null, null);
    }

    @Override
    public void refreshMirror() {
        // Uses the value returned by the toggle rather than reading the setting again.
        boolean mirror = camera.switchFrontCameraMirror();
        view.setItemValue(MoreSettingView.SettingItem.mirror, mirror);
    }

    @Override
    public void refreshWatermark() {
        boolean watermarkEnabled = WatermarkManager.toggleWatermark();
        view.setItemValue(MoreSettingView.SettingItem.watermark, watermarkEnabled);
    }

    @Override
    public void refreshChargingLock() {
        boolean chargingLock = camera.switchChargingLockEnable();
        view.setItemValue(MoreSettingView.SettingItem.charginglock, chargingLock);
    }

    @Override
    public void refreshSound() {
        boolean sound = camera.switchShutterSoundEnable();
        view.setItemValue(MoreSettingView.SettingItem.sound, sound);
    }

    @Override
    public void refreshLive() {
        boolean live = camera.switchLivePreview();
        view.setItemValue(MoreSettingView.SettingItem.live, live);
    }

    @Override
    public void rateApp(Context context) {
        // Opens the store page for this app's own package name.
        MarketUtils.openAppPage(context, context.getPackageName());
    }

}
