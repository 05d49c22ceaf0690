/*
 * Binds the five view fields of an EffectCategoryAdapter.Holder by id from its item view, and
 * clears them again on unbind. Each lookup throws if its id is missing. image and name also throw
 * on a wrong view class, while the other three are plain Views. unbind nulls the fields and throws
 * IllegalStateException on a second call, because target is cleared on the first.
 */
package us.renbenix.icecream.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.common.imageloader.widget.ImageLoaderView;

public class EffectCategoryAdapter$Holder_ViewBinding implements Unbinder {
    private EffectCategoryAdapter.Holder target;

    public EffectCategoryAdapter$Holder_ViewBinding(EffectCategoryAdapter.Holder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'image'", ImageLoaderView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'name'", TextView.class);
        target.selectLine = Utils.findRequiredView(source, R.id.selected_line, "field 'selectLine'");
        target.newFlag = Utils.findRequiredView(source, R.id.new_effect_flag, "field 'newFlag'");
        target.vip = Utils.findRequiredView(source, R.id.vip, "field 'vip'");
    }

    @Override
    public void unbind() {
        EffectCategoryAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.selectLine = null;
        target.newFlag = null;
        target.vip = null;
    }
}
