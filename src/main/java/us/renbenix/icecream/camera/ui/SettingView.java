/*
 * Keeps handles to the children of the inflated top settings bar. Once inflation finishes, it
 * looks each child up by id and stores it, so callers reach the setting items through getters and
 * switch the blank next to the flash item on or off.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renbenix.camera360lite.R;

/**
 * The camera's top settings bar, inflated from its stub: flash, timer, tap-capture, snap mode,
 * frame and more, in one fixed-count row, with a blank beside the flash item.
 */
public class SettingView extends FrameLayout {
    /**
     * The row that holds the items, returned unchanged by getFixCountTopBar.
     */
    private ViewGroup fixCountTopBar;
    private CameraSettingGroupView flashItem;
    /**
     * Spacer beside the flash item. Only its visibility ever changes, through showFlashBlank and
     * hideFlashBlank.
     */
    private View flashBlank;
    private CameraSettingGroupView timerItem;
    private CameraSettingGroupView touchTakePicItem;
    private CameraSettingGroupView snapModeItem;
    private CameraSettingGroupView frameItem;
    private CameraSettingGroupView moreSettingItem;

    public SettingView(Context context) {
        super(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The lookups need the children to exist, so they run after super.onFinishInflate. Until
        // then every field, and so every getter, is null.
        super.onFinishInflate();
        fixCountTopBar = findViewById(R.id.setting_fix_count_bar);
        flashItem = findViewById(R.id.setting_flash_item);
        flashBlank = findViewById(R.id.setting_flash_blank);
        timerItem = findViewById(R.id.setting_timer_item);
        touchTakePicItem = findViewById(R.id.setting_touch_snap_item);
        snapModeItem = findViewById(R.id.setting_snap_mode_item);
        frameItem = findViewById(R.id.setting_frame_item);
        moreSettingItem = findViewById(R.id.setting_more_item);
    }

    public ViewGroup getFixCountTopBar() {
        return fixCountTopBar;
    }

    public CameraSettingGroupView getChangeFlashModeItem() {
        return flashItem;
    }

    public CameraSettingGroupView getChangeTimerItem() {
        return timerItem;
    }

    public CameraSettingGroupView getChangeTouchTakePicItem() {
        return touchTakePicItem;
    }

    public CameraSettingGroupView getSnapModeItem() {
        return snapModeItem;
    }

    public CameraSettingGroupView getCameraFrameItem() {
        return frameItem;
    }

    public CameraSettingGroupView getMoreSettingItem() {
        return moreSettingItem;
    }

    /**
     * Needs onFinishInflate to have run, or flashBlank is still null and this throws.
     */
    public void showFlashBlank() {
        flashBlank.setVisibility(VISIBLE);
    }

    public void hideFlashBlank() {
        // GONE rather than INVISIBLE, so the hidden blank gives up its space in the row.
        flashBlank.setVisibility(GONE);
    }
}
