/*
 * ButterKnife binding for ADPayDialog: it finds the cancel and buy buttons in the root view and
 * routes their clicks, through debouncing listeners, to onClickCancel and onClickBuy. No fields of
 * the activity are assigned, so unbind only detaches the two listeners, and it may run only once.
 */
package us.renbenix.icecream.adv.pay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

public class ADPayDialog_ViewBinding implements Unbinder {
  private ADPayDialog target;

  private View cancelButtonView;

  private View buyButtonView;

  public ADPayDialog_ViewBinding(final ADPayDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClickBuy'");
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBuy();
      }
    });
  }

  @Override
  public void unbind() {
    ADPayDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
  }
}
