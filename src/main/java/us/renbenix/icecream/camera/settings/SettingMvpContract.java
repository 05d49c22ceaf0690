/*
 * Pairs the settings View and Presenter interfaces. The presenter sets row visibility and values
 * through View, and the view forwards each toggle, feedback action and back press to the matching
 * Presenter method.
 */
package us.renbenix.icecream.camera.settings;

import android.content.Context;

import us.renbenix.common.MvpPresenter;
import us.renbenix.common.MvpView;
import us.renbenix.icecream.camera.ui.MoreSettingView;

public class SettingMvpContract {
    public interface View extends MvpView<Presenter> {
        /**
         * The value is typed Object so that one setter can carry both the boolean flags and the
         * save-directory value from StorageUtils.
         */
        void setMoreSettingVisibility(MoreSettingView.Item item,boolean visible);
        void setMoreSettingValue(MoreSettingView.Item item,Object value);
        void show();
        void hide();
    }


    interface Presenter extends MvpPresenter {
        void initMoreSettingView();
        void switchAutoMirror();
        void switchChargingLock();
        void switchLivePreview();
        void switchShutterSound();
        void switchWatermark();
        void feedbackEmail(Context context);
        void feedbackStore(Context context);
        void back();
    }
}
