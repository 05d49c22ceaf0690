/*
 * Settings panel whose rows and switches are bound by ButterKnife after inflation, with each row
 * click passed to one listener as a SettingItem value. Callers set row visibility and switch
 * states through setItemVisible and setItemValue, using the same enum. The row click handlers here
 * only report the item and never change a switch, so the values shown come from setItemValue.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.ui.widget.RedPointTextView;

public class MoreSettingView extends LinearLayout {

    @BindView(R.id.more_setting_live_item)
    View mLiveLayout;

    @BindView(R.id.more_setting_live_switch)
    SwitchCompat mLiveSwitch;

    @BindView(R.id.more_setting_mirror_item)
    View mMirrorLayout;

    @BindView(R.id.more_setting_mirror_switch)
    SwitchCompat mMirrorSwitch;

    @BindView(R.id.more_setting_share_item)
    View mShare;

    @BindView(R.id.more_setting_save_dir_item)
    View mSaveDir;

    @BindView(R.id.more_setting_save_dir_desc)
    TextView mSaveDirDesc;

    @BindView(R.id.more_setting_shutter_sound_item)
    View mSoundLayout;

    @BindView(R.id.more_setting_shutter_sound_switch)
    SwitchCompat mShutterSoundSwitch;

    @BindView(R.id.more_setting_watermark_item)
    View mWatermarkLayout;

    @BindView(R.id.more_setting_watermark_switch)
    SwitchCompat mWatermarkSwitch;

    /**
     * A title that can show a red point, driven by setWatermarkRedPointShow.
     */
    @BindView(R.id.more_setting_watermark_title)
    RedPointTextView mWatermarkTitle;

    @BindView(R.id.more_setting_charging_lock_item)
    View mChargingLockLayout;

    @BindView(R.id.more_setting_charging_lock_switch)
    SwitchCompat mChargingLockSwitch;


    /**
     * When null, row clicks are ignored.
     */
    private OnSettingItemClickListener settingItemClickListener;

    public MoreSettingView(Context context) {
        super(context);
    }

    public MoreSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the mirror, live, sound and charginglock rows can be shown or hidden here; any other
     * item has no effect.
     */
    public void setItemVisible(SettingItem item, boolean flag) {
        switch (item) {
            case mirror:
                mMirrorLayout.setVisibility(flag ? VISIBLE : GONE);
                break;

            case live:
                mLiveLayout.setVisibility(flag ? VISIBLE : GONE);
                break;

            case sound:
                mSoundLayout.setVisibility(flag ? VISIBLE : GONE);
                break;

            case charginglock:
                mChargingLockLayout.setVisibility(flag ? VISIBLE : GONE);
                break;
        }
    }

    /**
     * Switch items need a Boolean value: any other type throws ClassCastException, and null throws
     * NullPointerException on unboxing. saveDir accepts any non-null object and shows its
     * toString. share, feedbackEmail, feedbackStore and restorePurchase are ignored.
     */
    public void setItemValue(SettingItem item, Object value) {
        switch (item) {
            case mirror:
                mMirrorSwitch.setChecked((Boolean) value);
                break;

            case live:
                mLiveSwitch.setChecked((Boolean) value);
                break;

            case sound:
                mShutterSoundSwitch.setChecked((Boolean) value);
                break;

            case charginglock:
                mChargingLockSwitch.setChecked((Boolean) value);
                break;

            case watermark:
                mWatermarkSwitch.setChecked((Boolean) value);
                break;

            case saveDir:
                mSaveDirDesc.setText(value.toString());
                break;
        }
    }

    /**
     * Gives direct access to the save-folder label, outside setItemValue.
     */
    public TextView getSettingSaveDirDesc() {
        return mSaveDirDesc;
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        this.settingItemClickListener = listener;
    }

    public void setWatermarkRedPointShow(boolean flag) {
        mWatermarkTitle.setShowRedPoint(flag);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to follow inflation, because the annotated fields stay null until then. The
        // share row is hidden on every inflation, and setItemVisible cannot show it again.
        ButterKnife.bind(this);
        mShare.setVisibility(GONE);
    }

    /**
     * Each click method forwards a single fixed SettingItem to the listener when one is set.
     */
    @OnClick(R.id.more_setting_mirror_item)
    void onMirroSettingClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.mirror);
        }
    }

    @OnClick(R.id.more_setting_share_item)
    void onShareItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.share);
        }
    }

    @OnClick(R.id.more_setting_live_item)
    void onLiveItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.live);
        }
    }

    @OnClick(R.id.more_setting_save_dir_item)
    void onSaveDirItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.saveDir);
        }
    }

    @OnClick(R.id.more_setting_shutter_sound_item)
    void onShutterSoundClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.sound);
        }
    }

    @OnClick(R.id.more_setting_watermark_item)
    void onWatermarkItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.watermark);
        }
    }

    @OnClick(R.id.more_setting_charging_lock_item)
    void onChargingLockClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.charginglock);
        }
    }

    /**
     * The feedback and restore rows have click handlers but no bound fields, so their visibility
     * and value cannot be set here.
     */
    @OnClick(R.id.more_setting_feedback_email_item)
    void onFeedbackEmailItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.feedbackEmail);
        }
    }

    @OnClick(R.id.more_setting_restore_purchase_item)
    void onRestorePurchaseItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.restorePurchase);
        }
    }

    @OnClick(R.id.more_setting_feedback_store_item)
    void onFeedbackStoreItemClick() {
        if (settingItemClickListener != null) {
            settingItemClickListener.onSettingItemClick(SettingItem.feedbackStore);
        }
    }

    public interface OnSettingItemClickListener {
        void onSettingItemClick(SettingItem item);
    }

    /**
     * Used both to report clicks and to choose the target in setItemVisible and setItemValue,
     * though neither method handles every constant.
     */
    public enum SettingItem {
        mirror,
        sound,
        live,
        feedbackEmail,
        feedbackStore,
        share,
        saveDir,
        watermark,
        charginglock,
        restorePurchase
    }
}
