/*
 * Binds the seven view fields of an AdvListAdapter ViewHolder by looking up their ids in the item
 * view, and clears them again on unbind. The constructor does all lookups at once. The quoted
 * field names only appear in the error raised when a view is missing or has the wrong type.
 */
package us.renbenix.icecream.adv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.widget.FixedRateRelativeLayout;

public class AdvListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdvListAdapter.ViewHolder target;

  public AdvListAdapter$ViewHolder_ViewBinding(AdvListAdapter.ViewHolder target, View source) {
    this.target = target;

    // container is taken as a plain View with no type check, unlike the other six fields.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageLoaderView.class);
    target.cardLabel = Utils.findRequiredViewAsType(source, R.id.card_label, "field 'cardLabel'", ImageView.class);
    target.fbImage = Utils.findRequiredViewAsType(source, R.id.fb_image, "field 'fbImage'", FixedRateRelativeLayout.class);
  }

  @Override
  public void unbind() {
    AdvListAdapter.ViewHolder target = this.target;
    // A second unbind fails, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.cardImage = null;
    target.cardLabel = null;
    target.fbImage = null;
  }
}
