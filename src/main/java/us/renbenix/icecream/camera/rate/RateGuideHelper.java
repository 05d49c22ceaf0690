/*
 * Runs a rating prompt built on one RateBaseDialog reused across steps. The first step's positive
 * button moves to a star step that opens the app's market page. Its negative button moves to an
 * email-feedback step if an email app exists. Each step swaps text, buttons, image and listener on
 * the same dialog. Button handlers set actionTaken and, when they end the flow, dismiss the dialog
 * and clear the dialog field. Static methods keep counters in SettingsStore that decide whether
 * the prompt should appear at all.
 */
package us.renbenix.icecream.camera.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renbenix.camera360lite.R;

import java.util.List;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.MarketUtils;

public class RateGuideHelper implements DialogInterface.OnDismissListener {

    public interface DismissCallback {
        void onDismissed(boolean dismissed);
    }

    private Context context;
    private DismissCallback dismissListener;

    /**
     * Non-null while the flow is in progress; null once a step ends it or dismissDialog runs.
     */
    private RateBaseDialog dialog;

    public RateGuideHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the stop flag is unset, the not-shown counter is at least 4, and the
     * button counter plus one is at most 3. For example, a stored counter of 2 gives 3 and returns
     * true without saving the new value. A stored 3 gives 4, sets the stop flag and returns false.
     */
    public static boolean shouldShowRateDialog() {
        boolean alreadyShown = SettingsStore.getInstance().getBooleanWithDefault("KEY_ENTER_RATE_PAGE_SHOW_GUIDE", false);
        if (alreadyShown) {
            return false;
        }

        int notShow = SettingsStore.getInstance().getInt("KEY_ENTER_RATE_PAGE_NOT_SHOW", 0);
        if (notShow < 4) {
            return false;
        }

        int showBtn = SettingsStore.getInstance().getInt("KEY_ENTER_RATE_PAGE_SHOW_BTN", 0);
        showBtn++;
        if (showBtn > 3) {
            SettingsStore.getInstance().putBoolean("KEY_ENTER_RATE_PAGE_SHOW_GUIDE", true);
            return false;
        }

        return true;
    }

    /**
     * neverShow sets the stop flag outright. Otherwise a taken action raises the button counter,
     * setting the stop flag instead of saving once the counter would pass 3. When no action was
     * taken, the not-shown counter rises by one.
     */
    public static void recordRateAction(boolean actionTaken, boolean neverShow) {
        if (neverShow) {
            SettingsStore.getInstance().putBoolean("KEY_ENTER_RATE_PAGE_SHOW_GUIDE", true);
        } else if (actionTaken) {
            int showBtn = SettingsStore.getInstance().getInt("KEY_ENTER_RATE_PAGE_SHOW_BTN", 0);
            showBtn++;

            if (showBtn > 3) {
                SettingsStore.getInstance().putBoolean("KEY_ENTER_RATE_PAGE_SHOW_GUIDE", true);
            } else {
                SettingsStore.getInstance().putInt("KEY_ENTER_RATE_PAGE_SHOW_BTN", showBtn);
            }
        } else {
            int notShow = SettingsStore.getInstance().getInt("KEY_ENTER_RATE_PAGE_NOT_SHOW", 0);
            SettingsStore.getInstance().putInt("KEY_ENTER_RATE_PAGE_NOT_SHOW", ++notShow);
        }
    }

    /**
     * Set by every button in every step and read through isActionTaken; nothing in this class
     * resets it.
     */
    private boolean actionTaken;
    private final RateBaseDialog.ActionListener loveListener = new RateBaseDialog.ActionListener() {
        @Override
        public void onLaterClicked(Dialog dialog) {
            actionTaken = true;

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:feedback@camera-app.example"));
            int flags = 0;
            // Looks for activities that handle a mailto SENDTO intent. An empty result means no
            // email app, so the flow ends here instead of offering feedback.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(emailIntent, flags);
            if (!list.isEmpty()) {
                showFeedbackDialog();
            } else {
                dialog.dismiss();
                RateGuideHelper.this.dialog = null;
            }
        }

        @Override
        public void onOkClicked(Dialog dialog) {
            actionTaken = true;
            showStarDialog();
        }
    };

    private final RateBaseDialog.ActionListener feedbackListener = new RateBaseDialog.ActionListener() {
        @Override
        public void onLaterClicked(Dialog dialog) {
            actionTaken = true;
            dialog.dismiss();
            RateGuideHelper.this.dialog = null;
        }

        @Override
        public void onOkClicked(Dialog dialog) {
            actionTaken = true;
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@camera-app.example"));
            context.startActivity(intent);
            dialog.dismiss();
            RateGuideHelper.this.dialog = null;
        }
    };

    private final RateBaseDialog.ActionListener starListener = new RateBaseDialog.ActionListener() {
        @Override
        public void onLaterClicked(Dialog dialog) {
            actionTaken = true;
            dialog.dismiss();
            RateGuideHelper.this.dialog = null;
        }

        @Override
        public void onOkClicked(Dialog dialog) {
            actionTaken = true;
            MarketUtils.openAppPage(context, context.getPackageName());
            dialog.dismiss();
            RateGuideHelper.this.dialog = null;
        }
    };

    private void showFeedbackDialog() {
        // Returns early if the flow has already ended, so a late click cannot restyle a dialog
        // that is gone.
        if (dialog == null) {
            return;
        }
        dialog.setContentText(R.string.rate_feedback_content);
        dialog.setButtonTexts(R.string.later, R.string.rate_feedback_btn_positive);
        dialog.setActionListener(feedbackListener);

        dialog.switchImage(R.drawable.ic_rate_feedback);
        // Replays the entrance animation so the new text and buttons appear the same way as in the
        // first step.
        dialog.showContent();
    }

    private void showLoveDialog() {
        dialog = new RateBaseDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // The helper itself receives every dismissal, whether it comes from a button or from a
        // touch outside.
        dialog.setOnDismissListener(this);
        dialog.setImage(R.drawable.ic_rate_love);
        dialog.setContentText(R.string.rate_love_content);
        dialog.setButtonTexts(R.string.rate_love_btn_negative, R.string.ok_positive);
        dialog.setActionListener(loveListener);

        dialog.showWithAnimation();
    }

    private void showStarDialog() {
        if (dialog == null) {
            return;
        }
        dialog.setContentText(R.string.rate_star_content);
        dialog.setButtonTexts(R.string.later, R.string.rate_star_btn_positive);
        dialog.setActionListener(starListener);

        dialog.switchImage(R.drawable.ic_rate_star);
        dialog.showContent();
    }

    boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isActionTaken() {
        return actionTaken;
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * A dialog that still exists but is hidden, as after a touch outside, is shown again at the
     * step it had reached; otherwise a new flow starts at the first step.
     */
    public void showDialog() {
        if (isDialogShowing()) {
            return;
        }

        if (dialog != null) {
            dialog.show();
        } else {
            showLoveDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            // Reports whether the dialog field is null when the callback runs; a touch outside
            // leaves the field set, so that case reports false.
            dismissListener.onDismissed(this.dialog == null);
        }
    }
}
