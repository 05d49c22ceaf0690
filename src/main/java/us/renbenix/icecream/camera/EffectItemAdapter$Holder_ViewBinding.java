/*
 * Binds the three view fields of an EffectItemAdapter.Holder from its item view and nulls them on
 * unbind. image and name are class-checked lookups, and selectLine is a plain View. Any missing id
 * throws while binding. A second unbind throws IllegalStateException because target is already
 * null.
 */
package us.renbenix.icecream.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;

public class EffectItemAdapter$Holder_ViewBinding implements Unbinder {
    private EffectItemAdapter.Holder target;

    public EffectItemAdapter$Holder_ViewBinding(EffectItemAdapter.Holder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'image'", ImageLoaderView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'name'", TextView.class);
        target.selectLine = Utils.findRequiredView(source, R.id.selected_line, "field 'selectLine'");
    }

    @Override
    public void unbind() {
        EffectItemAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.selectLine = null;
    }
}
