/*
 * Display contract for the result screen, bound to a SharePresenter through ValueConsumer. It
 * shows save status, share outcomes and ads, and animates its visibility, exposing isVisible and
 * isAnimating so callers can check its current state.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.content.Context;

import us.renbenix.common.ValueConsumer;
import us.renbenix.lite.adv.view.AdView;
import us.renbenix.share.core.ShareSite;

public interface ShareView extends ValueConsumer<SharePresenter> {

    void showShareResult(ShareSite site, boolean isSucceed, boolean hasInstalled);

    boolean isVisible();

    void animateVisibility(boolean isVisible, Animator.AnimatorListener listener);

    Context getActivityContext();

    void hideView();

    boolean isAnimating();

    void showAdv(AdView view);

    void show();

    void dismiss();

    /**
     * state selects the status icon: 1 failed, 2 saving, 3 saved.
     */
    void setSaveStatus(int textRes, int state);

    void showFeedback();

    void setSharingState(boolean sharing);

    void hideProgress();
}
