/*
 * Looks up the image, name and selection line of an effect item row, stores them in the Holder's
 * fields, and nulls the same three fields on unbind.
 */
package us.renbenix.icecream.camera.preedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;

public class PicturePreviewEffectItemAdapter$Holder_ViewBinding implements Unbinder {
  private PicturePreviewEffectItemAdapter.Holder target;

  public PicturePreviewEffectItemAdapter$Holder_ViewBinding(PicturePreviewEffectItemAdapter.Holder target,
      View view) {
    this.target = target;

    // A missing or mistyped id throws, with the quoted field name in the message.
    target.image = Utils.findRequiredViewAsType(view, R.id.effect_image, "field 'image'", ImageLoaderView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.effect_name, "field 'name'", TextView.class);
    target.selectLine = Utils.findRequiredView(view, R.id.selected_line, "field 'selectLine'");
  }

  @Override
  public void unbind() {
    PicturePreviewEffectItemAdapter.Holder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.selectLine = null;
  }
}
