/*
 * ButterKnife binding for VIPActivity. The constructor finds the toolbar, message text,
 * already-VIP view and VIP button in the given root view, stores them in the activity's fields,
 * and wires the VIP and "show free" buttons to their click methods through debouncing listeners.
 * unbind undoes this by clearing those fields and listeners, and it may run only once.
 */
package us.renbenix.icecream.adv;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  private View showFreeView;

  private View vipButtonView;

  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the field or method, if the view id is
    // missing or the view has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVipMessage = Utils.findRequiredViewAsType(source, R.id.vip_message, "field 'mVipMessage'", TextView.class);
    target.mAlreadyVip = Utils.findRequiredView(source, R.id.already_vip, "field 'mAlreadyVip'");
    view = Utils.findRequiredView(source, R.id.vip_button, "field 'mVipButton' and method 'showVipPay'");
    target.mVipButton = view;
    // Kept here so that unbind can remove the listener after the activity's own field has been
    // cleared.
    vipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showVipPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_free, "method 'onShopFreeClick'");
    showFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShopFreeClick();
      }
    });
  }

  @Override
  public void unbind() {
    VIPActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVipMessage = null;
    target.mAlreadyVip = null;
    target.mVipButton = null;

    vipButtonView.setOnClickListener(null);
    vipButtonView = null;
    showFreeView.setOnClickListener(null);
    showFreeView = null;
  }
}
