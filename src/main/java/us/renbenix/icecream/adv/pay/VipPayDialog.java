/*
 * Shows a full-screen subscription picker with a month option and a year option, which share one
 * click listener and act like a two-button radio group. The Next button buys the product id that
 * matches the current choice through VipPayManager, and VipPayCallback reports the result back.
 * completePurchase then marks the chosen plan as VIP, closes the dialog and notifies
 * OnPayCloseListener. The page and filterId arguments are stored in fields so that VipPayCallback
 * can log them. setBillingClient must be called before Next is pressed.
 */
package us.renbenix.icecream.adv.pay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.pay.vip.VipPayManager;

public class VipPayDialog extends DialogFragment {
    private View monthLayout;
    private View yearLayout;
    private OnPayCloseListener payCloseListener;
    private VipPayManager billingClient;
    String page = "";
    String filterId = "";

    /**
     * Selecting one option clears the other, so at most one is ever selected; clicks on any other
     * view are ignored.
     */
    private View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == yearLayout) {
                yearLayout.setSelected(true);
                monthLayout.setSelected(false);
            } else if (v == monthLayout) {
                monthLayout.setSelected(true);
                yearLayout.setSelected(false);
            }
        }
    };

    /**
     * Reads the selection at the moment the result arrives. If neither option is selected, no VIP
     * flag is set, but the dialog still closes and the listener is still told.
     */
    final void completePurchase() {
        if (monthLayout.isSelected()) {
            VipStatus.setMonthVip(getActivity(), true);
        } else if (yearLayout.isSelected()) {
            VipStatus.setYearVip(getActivity(), true);
        }

        dismissAllowingStateLoss();
        if (payCloseListener != null) {
            payCloseListener.onPayClosed();
        }
    }

    public void setPayCloseListener(OnPayCloseListener listener) {
        payCloseListener = listener;
    }

    public void setBillingClient(VipPayManager client) {
        billingClient = client;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0x00000000, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup rootView, Bundle savedInstance) {
        getDialog().requestWindowFeature(1);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        View view = layoutInflater.inflate(R.layout.fragment_vip_pay, rootView);
        monthLayout = view.findViewById(R.id.month_layout);
        yearLayout = view.findViewById(R.id.year_layout);

        // The month option starts selected, so the dialog opens with a plan already chosen.
        monthLayout.setSelected(true);
        monthLayout.setOnClickListener(selectionListener);
        yearLayout.setOnClickListener(selectionListener);

        Bundle bundle = getArguments();
        // Empty or missing arguments become "" so the event logs never receive null.
        page = bundle.getString("page");
        if (TextUtils.isEmpty(page)) {
            page = "";
        }
        filterId = bundle.getString("filterId");
        if (TextUtils.isEmpty(filterId)) {
            filterId = "";
        }

        // Quitting only closes the dialog; the close listener is not called.
        view.findViewById(R.id.quit).setOnClickListener((v) -> dismissAllowingStateLoss());

        view.findViewById(R.id.next).setOnClickListener((v) -> {
            if (getActivity() == null) {
                return;
            }

            // A client that is not ready only triggers a warning; the purchase below is still
            // attempted.
            if (!billingClient.isPaymentReady()) {
                Toast.makeText(getActivity(), R.string.billing_unavailable, 1).show();
                EventLogger.logVipAction("unbind_service", "feedback");
            }

            String productId;
            // The month product is used when month is selected or when neither option is; the
            // yearly product is used only when year alone is selected.
            if (monthLayout.isSelected() || !yearLayout.isSelected()) {
                productId = "monthly_sub_0099_3dayfree";
            } else {
                productId = "yearly_sub_0399";
            }

            billingClient.pause();
            billingClient.purchase(productId, new VipPayCallback(this));
        });
        return view;
    }

    public interface OnPayCloseListener {
        void onPayClosed();
    }
}
