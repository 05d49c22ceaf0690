/*
 * A Butter Knife binder for MoreSettingView. The constructor looks up each required view in source
 * and stores it in the target's fields. It also gives each of the ten clickable rows a debouncing
 * listener that calls the matching handler on the target. unbind must be called exactly once: it
 * clears the fourteen target fields and removes every row listener, and a second call throws.
 */
package us.renbenix.icecream.camera.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.ui.widget.RedPointTextView;

/**
 * Sets the annotated view fields and the click handlers on the panel, and clears them again in
 * unbind.
 */
public class MoreSettingView_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind and doubles as the flag that the bindings are still active.
   */
  private MoreSettingView target;
  /**
   * The ten row fields hold the clickable rows separately from the target, so unbind can remove
   * their listeners. The feedback and restore rows exist only here, because the target has no
   * field for them.
   */
  private View moreSettingLiveItem;
  private View moreSettingMirrorItem;
  private View moreSettingShareItem;
  private View moreSettingSaveDirItem;
  private View moreSettingShutterSoundItem;
  private View moreSettingWatermarkItem;
  private View moreSettingChargingLockItem;
  private View moreSettingFeedbackEmailItem;
  private View moreSettingRestorePurchaseItem;
  private View moreSettingFeedbackStoreItem;

  @UiThread
  public MoreSettingView_ViewBinding(final MoreSettingView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more_setting_live_item, "field 'mLiveLayout' and method 'onLiveItemClick'");
    target.mLiveLayout = view;
    moreSettingLiveItem = view;
    // The debouncing listener drops a click that comes too quickly after an earlier one, so a fast
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveItemClick();
      }
    });
    // The switch gets a field but no listener; taps reach the handler through the row around it.
    target.mLiveSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_live_switch, "field 'mLiveSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_mirror_item, "field 'mMirrorLayout' and method 'onMirroSettingClick'");
    target.mMirrorLayout = view;
    moreSettingMirrorItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler name is used exactly as MoreSettingView spells it.
        target.onMirroSettingClick();
      }
    });
    target.mMirrorSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_mirror_switch, "field 'mMirrorSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_share_item, "field 'mShare' and method 'onShareItemClick'");
    target.mShare = view;
    moreSettingShareItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_save_dir_item, "field 'mSaveDir' and method 'onSaveDirItemClick'");
    target.mSaveDir = view;
    moreSettingSaveDirItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveDirItemClick();
      }
    });
    // This text view has a field only; it is not clickable.
    target.mSaveDirDesc = Utils.findRequiredViewAsType(source, R.id.more_setting_save_dir_desc, "field 'mSaveDirDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_setting_shutter_sound_item, "field 'mSoundLayout' and method 'onShutterSoundClick'");
    target.mSoundLayout = view;
    moreSettingShutterSoundItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShutterSoundClick();
      }
    });
    // findRequiredViewAsType also throws if the view found is not the given class; here it must be
    // a SwitchCompat.
    target.mShutterSoundSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_shutter_sound_switch, "field 'mShutterSoundSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_watermark_item, "field 'mWatermarkLayout' and method 'onWatermarkItemClick'");
    target.mWatermarkLayout = view;
    moreSettingWatermarkItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatermarkItemClick();
      }
    });
    target.mWatermarkSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_watermark_switch, "field 'mWatermarkSwitch'", SwitchCompat.class);
    // The watermark title must be a RedPointTextView, or binding fails.
    target.mWatermarkTitle = Utils.findRequiredViewAsType(source, R.id.more_setting_watermark_title, "field 'mWatermarkTitle'", RedPointTextView.class);
    view = Utils.findRequiredView(source, R.id.more_setting_charging_lock_item, "field 'mChargingLockLayout' and method 'onChargingLockClick'");
    target.mChargingLockLayout = view;
    moreSettingChargingLockItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChargingLockClick();
      }
    });
    target.mChargingLockSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_charging_lock_switch, "field 'mChargingLockSwitch'", SwitchCompat.class);
    // The quoted text names only a method because the target stores no field for this row.
    view = Utils.findRequiredView(source, R.id.more_setting_feedback_email_item, "method 'onFeedbackEmailItemClick'");
    moreSettingFeedbackEmailItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackEmailItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_restore_purchase_item, "method 'onRestorePurchaseItemClick'");
    moreSettingRestorePurchaseItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestorePurchaseItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_feedback_store_item, "method 'onFeedbackStoreItemClick'");
    moreSettingFeedbackStoreItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackStoreItemClick();
      }
    });
  }

  /**
   * Subclasses that override unbind must call super, or the fields and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoreSettingView target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure further down still leaves the binder marked as
    // cleared.
    this.target = null;

    // Nulling the fields releases the target's references to the panel's views.
    target.mLiveLayout = null;
    target.mLiveSwitch = null;
    target.mMirrorLayout = null;
    target.mMirrorSwitch = null;
    target.mShare = null;
    target.mSaveDir = null;
    target.mSaveDirDesc = null;
    target.mSoundLayout = null;
    target.mShutterSoundSwitch = null;
    target.mWatermarkLayout = null;
    target.mWatermarkSwitch = null;
    target.mWatermarkTitle = null;
    target.mChargingLockLayout = null;
    target.mChargingLockSwitch = null;

    // The anonymous listeners hold the target, so removing them breaks the link from each row to
    // the panel.
    moreSettingLiveItem.setOnClickListener(null);
    moreSettingLiveItem = null;
    moreSettingMirrorItem.setOnClickListener(null);
    moreSettingMirrorItem = null;
    moreSettingShareItem.setOnClickListener(null);
    moreSettingShareItem = null;
    moreSettingSaveDirItem.setOnClickListener(null);
    moreSettingSaveDirItem = null;
    moreSettingShutterSoundItem.setOnClickListener(null);
    moreSettingShutterSoundItem = null;
    moreSettingWatermarkItem.setOnClickListener(null);
    moreSettingWatermarkItem = null;
    moreSettingChargingLockItem.setOnClickListener(null);
    moreSettingChargingLockItem = null;
    moreSettingFeedbackEmailItem.setOnClickListener(null);
    moreSettingFeedbackEmailItem = null;
    moreSettingRestorePurchaseItem.setOnClickListener(null);
    moreSettingRestorePurchaseItem = null;
    // The last row is cleared like the rest; after this the binder holds no views.
    moreSettingFeedbackStoreItem.setOnClickListener(null);
    moreSettingFeedbackStoreItem = null;
  }
}
