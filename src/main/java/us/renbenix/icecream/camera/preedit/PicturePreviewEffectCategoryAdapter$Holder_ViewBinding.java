/*
 * Binds a category Holder to its row views by looking up five ids in the inflated item view and
 * assigning them to the holder's fields, and nulls those fields again on unbind.
 */
package us.renbenix.icecream.camera.preedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;

public class PicturePreviewEffectCategoryAdapter$Holder_ViewBinding implements Unbinder {
  private PicturePreviewEffectCategoryAdapter.Holder target;

  public PicturePreviewEffectCategoryAdapter$Holder_ViewBinding(
      PicturePreviewEffectCategoryAdapter.Holder target, View view) {
    this.target = target;

    // Each required lookup throws, naming the quoted field in its message, if the id is absent or
    // of the wrong type, so the row layout must contain all five ids.
    target.image = Utils.findRequiredViewAsType(view, R.id.effect_image, "field 'image'", ImageLoaderView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.effect_name, "field 'name'", TextView.class);
    target.selectLine = Utils.findRequiredView(view, R.id.selected_line, "field 'selectLine'");
    target.newFlag = Utils.findRequiredView(view, R.id.new_effect_flag, "field 'newFlag'");
    target.vip = Utils.findRequiredView(view, R.id.vip, "field 'vip'");
  }

  @Override
  public void unbind() {
    PicturePreviewEffectCategoryAdapter.Holder target = this.target;
    // The target is read and nulled before the fields are cleared, so a second unbind fails at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.selectLine = null;
    target.newFlag = null;
    target.vip = null;
  }
}
