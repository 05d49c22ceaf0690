/*
 * Connects ScreenSaverActivity to its layout. It looks up the title view and the button in the
 * given source view, fills mTitle, and routes button taps to onButtonClick. unbind later undoes
 * both.
 */
package us.renbenix.icecream.camera.screensaver;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

public class ScreenSaverActivity_ViewBinding implements Unbinder {
  private ScreenSaverActivity target;

  private View screenSaverButton;

  @UiThread
  public ScreenSaverActivity_ViewBinding(final ScreenSaverActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.screen_saver_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screen_saver_button, "method 'onButtonClick'");
    screenSaverButton = view;
    // DebouncingOnClickListener filters out taps that arrive in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenSaverActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    screenSaverButton.setOnClickListener(null);
    screenSaverButton = null;
  }
}
