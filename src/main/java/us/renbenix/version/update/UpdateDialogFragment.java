/*
 * Shows an update prompt built from an UpdateInfo that the caller hands over through setUpdateInfo
 * before the dialog is shown, and fills the view from it in onCreateView. The version name is
 * shown with one row per message line. The update button opens the app market for the info's
 * package and then records the show count through UpdateHelper. The forceUpdate flag decides
 * whether the cancel and later buttons are present and whether the back key can close the dialog.
 */
package us.renbenix.version.update;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import naruto.hlf.version_update.R;

import us.renbenix.common.util.DisplayUtils;
import us.renbenix.common.util.MarketUtils;

/**
 * 弹出窗口
 */
public class UpdateDialogFragment extends DialogFragment
{

    /**
     * Held only in memory, not in the fragment arguments, so a fragment whose view is created
     * without setUpdateInfo takes the null branch and dismisses itself.
     */
    private UpdateInfo updateInfo;
    private boolean forceUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Default key handling: back dismisses the dialog, and every key is reported as handled
        // because the listener always returns true; the forced branch below replaces this
        // listener.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.version_update_dialog_layout, container);
        if (updateInfo != null)
        {
            //设置版本号
            ((TextView) root.findViewById(R.id.version_name)).setText(updateInfo.getUpdateVersionName());
            //设置更新内容
            LinearLayout messageLayout = (LinearLayout) root.findViewById(R.id.message_layout);
            for (String message : updateInfo.getUpdateMessage())
            {
                // Each message string gets its own inflated row, added at full width with a 17 dp
                // top margin, so three strings give three stacked rows.
                View msgRoot = LayoutInflater.from(getActivity()).inflate(R.layout.version_update_dialog_message_item, null);
                ((TextView) msgRoot.findViewById(R.id.message)).setText(message);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DisplayUtils.dpToPx(17.0F);
                messageLayout.addView(msgRoot, layoutParams);
            }
            //按钮逻辑
            setCancelable(false);             //点击空白不能取消
            if (forceUpdate)
            {
                root.findViewById(R.id.cancel).setVisibility(View.GONE);
                root.findViewById(R.id.later).setVisibility(View.GONE);
                if (getDialog() != null)
                {
                    // In forced mode only the back key's down event is consumed and nothing
                    // dismisses, so back no longer closes the dialog; other keys return false and
                    // go on to default handling.
                    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                        {
                            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                                    == KeyEvent.ACTION_DOWN;
                        }
                    });
                }
            } else
            {
                root.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                root.findViewById(R.id.later).setVisibility(View.VISIBLE);
                root.findViewById(R.id.cancel).setOnClickListener(dismissListener);
                root.findViewById(R.id.later).setOnClickListener(dismissListener);
            }
            root.findViewById(R.id.update).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MarketUtils.openAppMarket(getActivity(), updateInfo.getPackageName());
                    if (!forceUpdate)
                    {
                        dismissAllowingStateLoss();
                    }
                    // Writing showCount as the shown count makes UpdateHelper.needsUpdate return
                    // false for this version name afterwards; for example, showCount 3 stores 3,
                    // and 3 >= 3 stops further optional prompts.
                    UpdateHelper.setShownCount(getActivity(), updateInfo.getUpdateVersionName(), updateInfo.getShowCount());
                }
            });
        } else
        {
            // With no info there is nothing to show, so the dialog closes at once; the inflated
            // root is still returned.
            dismissAllowingStateLoss();
        }
        return root;
    }

    /**
     * Shared by the cancel and later buttons in the non-forced branch; dismissAllowingStateLoss
     * lets the dismiss go through even after the host's state has been saved.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Must be called before show; passing true for forceUpdate hides cancel and later and blocks
     * the back key.
     */
    public void setUpdateInfo(UpdateInfo updateInfo, boolean forceUpdate)
    {
        this.updateInfo = updateInfo;
        this.forceUpdate = forceUpdate;
    }
}
