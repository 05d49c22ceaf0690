/*
 * Connects RateBaseDialog's fields to the views in its layout and wires the two button views to
 * its onClick, then undoes all of it in unbind. Each lookup requires the view to exist and to have
 * the stated type. The description string names the field in the error raised otherwise.
 */
package us.renbenix.icecream.camera.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

public class RateBaseDialog_ViewBinding implements Unbinder {
    private RateBaseDialog target;

    /**
     * Kept so that unbind can detach the click listeners installed here.
     */
    private View laterView;
    private View okView;

    public RateBaseDialog_ViewBinding(final RateBaseDialog target, View source) {
        this.target = target;

        View view;
        target.mContentImageForAnim = Utils.findRequiredViewAsType(source, R.id.content_image_for_anim, "field 'mContentImageForAnim'", ImageView.class);
        target.mContentImage = Utils.findRequiredViewAsType(source, R.id.content_image, "field 'mContentImage'", ImageView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mButtonContent = Utils.findRequiredView(source, R.id.button_content, "field 'mButtonContent'");
        target.mDivider1 = Utils.findRequiredViewAsType(source, R.id.divider1, "field 'mDivider1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.later, "field 'mLater' and method 'onClick'");
        target.mLater = Utils.castView(view, R.id.later, "field 'mLater'", TextView.class);
        laterView = view;
        // The debouncing listener filters rapid repeated clicks, then forwards the view to
        // RateBaseDialog.onClick, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDivider2 = Utils.findRequiredViewAsType(source, R.id.divider2, "field 'mDivider2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onClick'");
        target.mOk = Utils.castView(view, R.id.ok, "field 'mOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind call fail with IllegalStateException instead
        // of running twice.
        RateBaseDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentImageForAnim = null;
        target.mContentImage = null;
        target.mContentTv = null;
        target.mButtonContent = null;
        target.mDivider1 = null;
        target.mLater = null;
        target.mDivider2 = null;
        target.mOk = null;

        // Removing the listeners stops clicks from reaching the dialog after its fields have been
        // nulled.
        laterView.setOnClickListener(null);
        laterView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
