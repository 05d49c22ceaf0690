/*
 * Inflates a placement's layout, finds the standard ad sub-views in it, and runs binding steps
 * that subclasses implement. The constructor calls bindViews, which calls the abstract
 * getLayoutId, so subclasses supply their layout before their own constructor bodies run. show
 * calls the seven bind and load hooks in a fixed order. getClickableViews gathers whichever of the
 * views exist so clicks can be registered on them.
 */
package us.renbenix.lite.adv.render.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import us.renbenix.common.ui.widget.FixedRateRelativeLayout;
import us.renbenix.lite.adv.R;

public abstract class AdViewHolder<T> extends AdRenderer {

    /**
     * The ad being rendered; its type is chosen by the subclass, as AdItem in NativeAdRenderer.
     */
    protected T ad;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView iconImage;
    protected TextView ctaButton;
    protected ImageView bannerImage;
    protected LinearLayout choiceParent;

    protected FixedRateRelativeLayout videoLayout;
    /**
     * Not assigned in this class; when a subclass sets it, it takes the banner's place among the
     * clickable views.
     */
    protected View mediaView;
    protected ViewGroup adLayout;

    public AdViewHolder(Activity activity, T ad, ViewGroup container) {
        super(activity, container);
        this.ad = ad;
        bindViews();
    }

    private void bindViews() {
        adLayout = getOrInflateView();
        // With no layout or no ad, every view field stays null, and show later returns without
        // doing anything.
        if (adLayout == null || ad == null) {
            return;
        }
        // Full width, with height taken from the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(params);

        // Each lookup returns null if the layout lacks that id; the bind hooks check for this
        // before use.
        bannerImage = (ImageView) adLayout.findViewById(R.id.adv_banner);
        iconImage = (ImageView) adLayout.findViewById(R.id.adv_icon);
        titleView = (TextView) adLayout.findViewById(R.id.adv_title);
        subtitleView = (TextView) adLayout.findViewById(R.id.adv_subtitle);
        ctaButton = (TextView) adLayout.findViewById(R.id.adv_btn);
        choiceParent = (LinearLayout) adLayout.findViewById(R.id.adv_choice_parent);

        // Whether this view exists changes how NativeAdRenderer.loadBanner proceeds.
        videoLayout = (FixedRateRelativeLayout) adLayout.findViewById(R.id.layout_video);
    }

    /**
     * Example: with icon, CTA, banner, title and subtitle present and no mediaView, the list is
     * icon, CTA, banner, title, subtitle; a set mediaView replaces the banner in that spot. A new
     * list is built on each call.
     */
    public ArrayList<View> getClickableViews() {
        ArrayList<View> clickableViews = new ArrayList<>();

        if (iconImage != null) {
            clickableViews.add(iconImage);
        }
        if (ctaButton != null) {
            clickableViews.add(ctaButton);
        }

        if (mediaView != null) {
            clickableViews.add(mediaView);
        } else if (bannerImage != null) {
            clickableViews.add(bannerImage);
        }

        if (titleView != null) {
            clickableViews.add(titleView);
        }
        if (subtitleView != null) {
            clickableViews.add(subtitleView);
        }
        return clickableViews;
    }

    public abstract int getLayoutId();

    /**
     * Returns the cached adLayout once inflated; inflating with a null parent leaves layout
     * params unset, which bindViews() supplies afterwards.
     */
    public ViewGroup getOrInflateView() {

        if (activity == null || ad == null || ad == null) {
            return null;
        }
        // During bindViews adLayout is still null, so the first call inflates; later calls return
        // that same instance.
        if (adLayout != null) {
            return adLayout;
        }
        // A layout id of 0 leaves the holder without any views.
        if (getLayoutId() == 0) {
            return null;
        }

        return (ViewGroup) LayoutInflater.from(activity).inflate(getLayoutId(), null);
    }

    /**
     * Does nothing if inflation failed. Otherwise order matters: in NativeAdRenderer loadBanner
     * runs last because it is the step that shows the view and notifies the listener.
     */
    public void show() {
        if (adLayout == null) {
            return;
        }
        loadIcon();
        bindTitle();
        bindCallToAction();
        bindSubtitle();
        bindMedia();
        attachAdOptions();
        loadBanner();
    }

    public abstract void loadIcon();

    public abstract void loadBanner();

    public abstract void bindMedia();

    public abstract void bindTitle();

    public abstract void bindSubtitle();

    public abstract void bindCallToAction();

    public abstract void attachAdOptions();

}
