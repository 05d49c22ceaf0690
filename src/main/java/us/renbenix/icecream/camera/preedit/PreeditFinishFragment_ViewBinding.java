/*
 * Connects PreeditFinishFragment's view fields to views in the given root and attaches its two
 * click handlers; unbind undoes all of it. Each lookup is a required one, so ButterKnife throws if
 * the layout lacks any of these ids. Both clicks go through DebouncingOnClickListener, which
 * suppresses rapid repeat taps.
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

public class PreeditFinishFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already gone.
     */
    private PreeditFinishFragment target;

    /**
     * Held so that unbind can detach their click listeners, since the to_collage view has no field
     * on the fragment.
     */
    private View continueView;
    private View collageView;

    public PreeditFinishFragment_ViewBinding(final PreeditFinishFragment target, View source) {
        this.target = target;

        target.mSaveToAlbum = Utils.findRequiredViewAsType(source, R.id.save_to_album, "field 'mSaveToAlbum'", TextView.class);
        target.mSaveProgress = Utils.findRequiredView(source, R.id.save_progress, "field 'mSaveProgress'");

        View continueToCamera = Utils.findRequiredView(source, R.id.continue_to_camera, "field 'mContinueToCamera' and method 'onToCameraClick'");
        target.mContinueToCamera = continueToCamera;
        continueView = continueToCamera;
        continueToCamera.setOnClickListener(new DebouncingOnClickListener() {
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

        // This view is looked up only to attach onToCollageClick; the fragment keeps no field for
        // it.
        View collage = Utils.findRequiredView(source, R.id.to_collage, "method 'onToCollageClick'");
        collageView = collage;
        collage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToCollageClick();
            }
        });
    }

    @Override
    public void unbind() {
        PreeditFinishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        continueView.setOnClickListener(null);
        continueView = null;
        collageView.setOnClickListener(null);
        collageView = null;
    }
}
