/*
 * Shows an update prompt built from an UpdateInfo set beforehand, with each update message added
 * as its own row. In forced mode the cancel and later buttons are hidden and Back is swallowed.
 * Otherwise both buttons dismiss the dialog. The update button opens the app market for the
 * package and records the version as finished through VersionUpdateManager. setUpdateInfo has to
 * be called before the view is created, or the dialog dismisses itself.
 */
package us.renbenix.version.update;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import naruto.hlf.version_update.R;

import us.renbenix.common.util.SchemeUtils;
import us.renbenix.common.util.UIUtils;

public class VersionUpdateDialog extends DialogFragment{

    /**
     * Read while the view is built and again on each update click; true keeps the dialog open
     * after the market is opened.
     */
    private boolean isForceUpdate;

    private UpdateInfo mUpdateInfo;

    public void setUpdateInfo(UpdateInfo updateInfo, boolean force){
        mUpdateInfo = updateInfo;
        isForceUpdate = force;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses, and returning true consumes every key, so no key reaches the
                // dialog's default handling. The forced branch later replaces this listener.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.version_update_dialog_layout, container);
        if(mUpdateInfo != null){
            TextView versionName = (TextView) contentView.findViewById(R.id.version_name);
            versionName.setText(mUpdateInfo.getUpdateVersionName());
            LinearLayout messageLayout = (LinearLayout) contentView.findViewById(R.id.message_layout);
            for(String message : mUpdateInfo.getUpdateMessage()){
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.version_update_dialog_message_item, null);
                TextView messageTV = (TextView) view.findViewById(R.id.message);
                messageTV.setText(message);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each message row gets a 17dp top margin, converted to pixels.
                layoutParams.topMargin = UIUtils.dp2px(17.0F);
                messageLayout.addView(view, layoutParams);
            }

            // Non-cancelable in both modes, so neither outside touches nor the default Back
            // handling close it; only the buttons and key listeners do.
            setCancelable(false);
            if(isForceUpdate){
                contentView.findViewById(R.id.cancel).setVisibility(View.GONE);
                contentView.findViewById(R.id.later).setVisibility(View.GONE);
                if(getDialog() != null){
                    // Back key-down is consumed without dismissing, and other keys fall through,
                    // so a forced dialog stays on screen.
                    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
            }else{
                contentView.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.later).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.cancel).setOnClickListener(mCancelClickListener);
                contentView.findViewById(R.id.later).setOnClickListener(mCancelClickListener);
            }

            contentView.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeUtils.gotoMarketLite(getActivity(), mUpdateInfo.getPackageName());
                    if(!isForceUpdate){
                        dismissAllowingStateLoss();
                    }
                    // Storing the configured show count as the seen count makes
                    // VersionUpdateManager.isShow stop offering the non-forced prompt for this
                    // version name.
                    VersionUpdateManager.versionFinish(getActivity(), mUpdateInfo.getUpdateVersionName(), mUpdateInfo.getShowCount());
                }
            });
        }else{
            // Without update info the dialog closes at once and the inflated view is returned
            // unfilled.
            dismissAllowingStateLoss();
        }

        return contentView;
    }

    private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };
}
