/*
 * Connects SavePathSettingActivity to its layout. It looks up the path label, the up row, the
 * folder list and the toolbar in the source view and assigns them to the activity's fields. Taps
 * on the up row call onLastLevelDirClick, and unbind clears those fields and the listener again.
 */
package us.renbenix.icecream.camera.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

public class SavePathSettingActivity_ViewBinding implements Unbinder {
  private SavePathSettingActivity target;

  private View lastLevelLayout;

  @UiThread
  public SavePathSettingActivity_ViewBinding(final SavePathSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mCurrentPath = Utils.findRequiredViewAsType(source, R.id.current_path, "field 'mCurrentPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_level_layout, "field 'mLastLevelDir' and method 'onLastLevelDirClick'");
    target.mLastLevelDir = view;
    // The up row is both the mLastLevelDir field and a click target, so it is also kept here for
    // unbind to detach its listener.
    lastLevelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLastLevelDirClick();
      }
    });
    target.mPathList = Utils.findRequiredViewAsType(source, R.id.path_list, "field 'mPathList'", ListView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavePathSettingActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentPath = null;
    target.mLastLevelDir = null;
    target.mPathList = null;
    target.mToolBar = null;

    lastLevelLayout.setOnClickListener(null);
    lastLevelLayout = null;
  }
}
