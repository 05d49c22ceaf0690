/*
 * Connects a watermark row holder's image and selection-marker fields to views in the row layout.
 * Both lookups are required, so a missing id throws. unbind nulls the fields, and a second call
 * throws IllegalStateException.
 */
package us.renbenix.icecream.camera.preedit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;

public class WaterMarkAdapter$Holder_ViewBinding implements Unbinder {
  private WaterMarkAdapter.Holder target;

  public WaterMarkAdapter$Holder_ViewBinding(WaterMarkAdapter.Holder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_water_mark_image, "field 'image'", ImageLoaderView.class);
    target.select = Utils.findRequiredView(source, R.id.selected, "field 'select'");
  }

  @Override
  public void unbind() {
    WaterMarkAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.select = null;
  }
}
