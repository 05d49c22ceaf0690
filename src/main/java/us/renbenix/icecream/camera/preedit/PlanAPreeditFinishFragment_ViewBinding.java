/*
 * Binds the fragment's annotated views and click handlers: the constructor looks up each required
 * view in source, casts it where a type is given, stores it on the target and wraps the two click
 * methods in debouncing listeners. unbind reverses this, nulling every field and removing both
 * listeners, and may run only once per binding.
 */
package us.renbenix.icecream.camera.preedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.camera.ui.ShareContainerLayout;

public class PlanAPreeditFinishFragment_ViewBinding implements Unbinder {
    private PlanAPreeditFinishFragment target;

    /**
     * Kept so unbind can remove the click listeners set on these views.
     */
    private View mContinueToCameraView;
    private View mToCollageView;

    public PlanAPreeditFinishFragment_ViewBinding(final PlanAPreeditFinishFragment target, View source) {
        this.target = target;

        // Required lookups throw with the quoted description when the id is absent or the view has
        // the wrong type, so a layout missing any of these views fails at bind time.
        target.mSaveToAlbum = Utils.findRequiredViewAsType(source, R.id.save_to_album, "field 'mSaveToAlbum'", TextView.class);
        target.mSaveProgress = Utils.findRequiredView(source, R.id.save_progress, "field 'mSaveProgress'");

        View view;
        view = Utils.findRequiredView(source, R.id.continue_to_camera, "field 'mContinueToCamera' and method 'onToCameraClick'");
        target.mContinueToCamera = view;
        mContinueToCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToCameraClick();
            }
        });

        target.mSaveSuccess = Utils.findRequiredViewAsType(source, R.id.save_success, "field 'mSaveSuccess'", ImageView.class);
        target.mSaveFail = Utils.findRequiredViewAsType(source, R.id.save_fail, "field 'mSaveFail'", ImageView.class);
        target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", ViewGroup.class);
        target.mBottomBannerLayout = Utils.findRequiredViewAsType(source, R.id.bottom_banner_layout, "field 'mBottomBannerLayout'", ViewGroup.class);
        target.mMiddleH = Utils.findRequiredView(source, R.id.preedit_finish_middle_h, "field 'mMiddleH'");
        target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", ShareContainerLayout.class);
        target.mFeedback = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback'");

        // to_collage binds only a click method and no field, so just its view is stored for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.to_collage, "method 'onToCollageClick'");
        mToCollageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToCollageClick();
            }
        });

    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one set target to null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        PlanAPreeditFinishFragment target = this.target;
        this.target = null;

        target.mSaveToAlbum = null;
        target.mSaveProgress = null;
        target.mContinueToCamera = null;
        target.mSaveSuccess = null;
        target.mSaveFail = null;
        target.mBannerLayout = null;
        target.mBottomBannerLayout = null;
        target.mMiddleH = null;
        target.mShareLayout = null;
        target.mFeedback = null;

        mContinueToCameraView.setOnClickListener(null);
        mContinueToCameraView = null;

        mToCollageView.setOnClickListener(null);
        mToCollageView = null;
    }
}
