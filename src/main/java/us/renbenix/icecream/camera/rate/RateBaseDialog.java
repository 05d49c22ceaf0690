/*
 * Bottom-anchored, full-width dialog that shows an image, a message and two buttons, with
 * animations for revealing content and swapping images. The constructor binds views and builds one
 * entrance animation that showContent replays. showWithAnimation hides text and buttons, shows the
 * window, then posts showContent after a delay that onDetachedFromWindow cancels. Setters return
 * the dialog for chaining, and clicks on either button go to the current ActionListener, which
 * callers may replace between steps.
 */
package us.renbenix.icecream.camera.rate;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import us.renbenix.common.util.DisplayUtils;

public class RateBaseDialog extends Dialog {

    @BindView(R.id.content_image_for_anim)
    ImageView mContentImageForAnim;
    @BindView(R.id.content_image)
    ImageView mContentImage;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.button_content)
    View mButtonContent;
    @BindView(R.id.divider1)
    ImageView mDivider1;
    @BindView(R.id.later)
    TextView mLater;
    @BindView(R.id.divider2)
    ImageView mDivider2;
    @BindView(R.id.ok)
    TextView mOk;

    /**
     * May be null, in which case button clicks are ignored.
     */
    private ActionListener actionListener;
    private final WeakHandler handler;
    private final Runnable showContentRunnable;

    /**
     * Resource id of the image now shown; 0 means none has been set yet, which makes switchImage
     * skip the crossfade.
     */
    private int currentImageRes;

    /**
     * Built once and restarted by each showContent call. The text scales from 0.2 to 1, slides
     * down 40dp into place and fades in over 400 ms, then the button row fades in over 250 ms.
     */
    private AnimatorSet entranceAnimator;

    public RateBaseDialog(Context context) {
        super(context, R.style.DialogNoBg);
        setContentView(R.layout.dialog_rate);
        ButterKnife.bind(this);

        handler = new WeakHandler();
        showContentRunnable = new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        };

        entranceAnimator = new AnimatorSet();

        Animator contentAnimator = ObjectAnimator.ofPropertyValuesHolder(mContentTv,
                PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.0f),
                PropertyValuesHolder.ofFloat("translationY", -DisplayUtils.dpToPx(40), 0),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
        );
        contentAnimator.setDuration(400);

        Animator buttonAnimator = ObjectAnimator.ofPropertyValuesHolder(mButtonContent,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
        );
        buttonAnimator.setDuration(250);
        // showContent sets the button row INVISIBLE before the set starts, so it becomes visible
        // only when its own fade begins, after the text animation ends.
        buttonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mButtonContent.setVisibility(View.VISIBLE);
            }
        });

        entranceAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        entranceAnimator.playSequentially(contentAnimator, buttonAnimator);
    }

    /**
     * Crossfades from the current image to newRes over 650 ms: the overlay view takes the old
     * image and fades out while the main view takes the new one and fades in.
     */
    public void switchImage(int newRes) {
        if (currentImageRes == 0) {
            setImage(newRes);
            return;
        }

        mContentImageForAnim.setImageResource(currentImageRes);
        mContentImage.setImageResource(newRes);
        currentImageRes = newRes;

        mContentImageForAnim.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(650);
        set.setInterpolator(new LinearOutSlowInInterpolator());
        set.playTogether(
                ObjectAnimator.ofFloat(mContentImageForAnim, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(mContentImage, "alpha", 0f, 1f));
        // Hides the overlay whether the fade ends or is cancelled, so the old image never stays on
        // top of the new one.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContentImageForAnim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mContentImageForAnim.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
    }

    /**
     * Can run again on a dialog that is already showing, as when the helper moves to the next
     * step, replaying the same entrance.
     */
    public void showContent() {
        mContentTv.setVisibility(View.VISIBLE);
        mButtonContent.setVisibility(View.INVISIBLE);

        entranceAnimator.start();
    }

    public RateBaseDialog setButtonTexts(int laterRes, int okRes) {
        mLater.setText(laterRes);
        mOk.setText(okRes);
        return this;
    }

    public RateBaseDialog setImage(int imageRes) {
        currentImageRes = imageRes;
        mContentImage.setImageResource(imageRes);
        return this;
    }

    public RateBaseDialog setContentText(int stringRes) {
        mContentTv.setText(stringRes);
        return this;
    }

    public RateBaseDialog setActionListener(ActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * Text and buttons start hidden so the entrance animation begins from an empty dialog once
     * showContent runs.
     */
    public void showWithAnimation() {
        mContentTv.setVisibility(View.INVISIBLE);
        mButtonContent.setVisibility(View.INVISIBLE);

        super.show();
        // start the content animation once the dialog has appeared
        handler.postDelayed(showContentRunnable, 400);
    }


    /**
     * Both buttons share this handler. The view id picks which listener method runs, and the
     * dialog itself is passed so the listener can dismiss or restyle it.
     */
    @OnClick({R.id.later, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.later:
                if (actionListener != null) {
                    actionListener.onLaterClicked(this);
                }
                break;

            case R.id.ok:
                if (actionListener != null) {
                    actionListener.onOkClicked(this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set dialog width to the display's width
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        // Anchors the window to the bottom of the screen, and setWindowAnimations applies a custom
        // style for the window's enter and exit.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.popupDialogAnim);

        // Half a dp can convert to 0 px on low-density screens, so the value is raised to 1 to
        // keep the dividers visible. The first divider is horizontal (its height is set) and the
        // second is vertical (its width is set).
        int dividerHeight = DisplayUtils.dpToPx(.5f);
        if (dividerHeight < 1) {
            dividerHeight = 1;
        }
        mDivider1.getLayoutParams().height = dividerHeight;
        mDivider2.getLayoutParams().width = dividerHeight;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a showContent post that is still pending, so it cannot start animations after the
        // window is gone.
        handler.removeCallbacks(showContentRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Callbacks for the two buttons; the dialog passed in is the one that was clicked.
     */
    public interface ActionListener {
        void onLaterClicked(Dialog dialog);
        void onOkClicked(Dialog dialog);
    }
}
