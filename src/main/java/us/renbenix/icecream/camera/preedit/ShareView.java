package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.content.Context;

import us.renbenix.common.ValueConsumer;
import us.renbenix.lite.adv.view.AdView;
import us.renbenix.share.core.ShareSite;

/**
 * Share screen view; it receives its presenter through accept.
 */
public interface ShareView extends ValueConsumer<SharePresenter> {

    /**
     * forceHide hides the panel whatever shareEnabled says.
     */
    void showSharePanel(ShareSite site, boolean shareEnabled, boolean forceHide);

    boolean isVisible();

    void animateVisibility(boolean isVisible, Animator.AnimatorListener listener);

    Context getContext2();

    void hideView();

    boolean isAnimating();

    void showAdv(AdView view);

    void show();

    void dismiss();

    /**
     * Progress is given as progress out of total.
     */
    void setProgress(int total, int progress);

    void clearShareState();

    void setSharingState(boolean sharing);

    void hideProgress();
}
