/*
 * Attaches SettingFragment's views from the inflated source view. The settings list, toolbar, VIP
 * icon and VIP message are assigned to its fields, and taps on the VIP row call onVipClick. unbind
 * clears those fields and detaches that listener.
 */
package us.renbenix.icecream.camera.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.camera.ui.MoreSettingView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * The VIP row has no field in the fragment, so this reference is the only way unbind can reach
   * it to remove the click listener.
   */
  private View vipLayout;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the message names the field.
    target.mMoreSettingView = Utils.findRequiredViewAsType(source, R.id.more_setting_container, "field 'mMoreSettingView'", MoreSettingView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mVipImageView = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'mVipImageView'", ImageView.class);
    target.mVipMessage = Utils.findRequiredViewAsType(source, R.id.vip_message, "field 'mVipMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_layout, "method 'onVipClick'");
    vipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreSettingView = null;
    target.mToolBar = null;
    target.mVipImageView = null;
    target.mVipMessage = null;

    vipLayout.setOnClickListener(null);
    vipLayout = null;
  }
}
