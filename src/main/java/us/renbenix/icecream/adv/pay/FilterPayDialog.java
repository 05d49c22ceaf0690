/*
 * Shows a full-screen dialog that sells one filter pack. The pack is the EffectGroup that
 * EffectManager finds by effectId, and the dialog shows a looping banner of that group's preview
 * images, a button to buy the pack, a button to the VIP subscription screen and a
 * restore-purchases button. newInstance sets the billing client, the ids and the listener as plain
 * fields, then shows the dialog. Only the page name travels in the arguments bundle; onCreate
 * reads it and every event log call uses it. onCreateView wires the buttons. handlePurchaseSuccess
 * records the paid filter, closes the dialog and tells the listener.
 */
package us.renbenix.icecream.adv.pay;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.adv.pay.adapter.view.BannerViewPager;
import us.renbenix.icecream.adv.pay.banner.BannerPagerAdapter;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.pay.vip.VipPayManager;

public class FilterPayDialog extends DialogFragment {
    OnPurchaseListener purchaseListener;
    String effectId;
    String filterId;
    /**
     * Defaults to the empty string, so the logging calls still get a non-null page when the
     * argument is missing or empty.
     */
    String page = "";
    private VipPayManager billingClient;

    public static void newInstance(String effectId, String filterId, VipPayManager billingClient, FragmentManager fragmentManager, OnPurchaseListener listener, String page) {
        FilterPayDialog payDialog = new FilterPayDialog();
        payDialog.setEffectId(effectId);
        payDialog.setFilterId(filterId);
        payDialog.setBillingClient(billingClient);
        payDialog.setPurchaseListener(listener);
        payDialog.show(fragmentManager, "filter_pay");
        // The page name is the only value put in the arguments; onCreate copies it into page.
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        payDialog.setArguments(bundle);
        // The "show" event uses the caller's page argument directly, not the field.
        EventLogger.logSalesPopupAction(page, "show");
    }

    public void setFilterId(String id) {
        filterId = id;
    }

    public void setPurchaseListener(OnPurchaseListener listener) {
        purchaseListener = listener;
    }

    public void setEffectId(String id) {
        effectId = id;
    }

    public void setBillingClient(VipPayManager client) {
        billingClient = client;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0x00000000, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // An empty or missing "page" argument keeps the default empty string.
        Bundle bundle1 = getArguments();
        String pageName = bundle1.getString("page");
        if (!TextUtils.isEmpty(pageName)) {
            page = pageName;
        }
    }

    private void setupPayButton(View rootView) {
        // The pay_filter button buys the pack itself, passing effectId to purchase as the product
        // id.
        rootView.findViewById(R.id.pay_filter).setOnClickListener((v) -> {
            if (billingClient == null) {
                return;
            }

            // The toast and the "unbind_service" event only warn the user; resume and purchase are
            // still called afterwards.
            if (!billingClient.isPaymentReady() && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.billing_unavailable, 1).show();
                EventLogger.logVipAction("unbind_service", "feedback");
            }
            this.billingClient.resume();
            // PurchaseResultCallback is given this dialog instance.
            this.billingClient.purchase(this.effectId, new PurchaseResultCallback(this));
            EventLogger.logSalesPopupAction(page, "product_purchase_btn");
        });
    }

    /**
     * Records effectId as paid before dismissing. The toast appears only while an activity is
     * attached. The listener gets both ids, and the filter-source event is logged only when a
     * listener is set.
     */
    final void handlePurchaseSuccess() {
        VipStatus.recordPaidFilter(getActivity(), effectId);
        dismissAllowingStateLoss();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.vip_purchase_successful, 1).show();
        }

        OnPurchaseListener listener = purchaseListener;
        if (listener != null) {
            listener.onPurchaseSuccess(effectId, filterId);
            EventLogger.logFilterSourceAction(filterId, page, "produce_purchase");
        }
    }

    /**
     * Collects each effect's big VIP image path from the group in list order. The adapter must be
     * attached before the start position is set and auto-scroll begins.
     */
    private void setupBanner(View rootView) {
        BannerViewPager viewPager = rootView.findViewById(R.id.view_pager);
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        // Enabling auto-scroll has to come before startAutoScroll, which does nothing while it is
        // disabled.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setEnableAutoScroll(true);
        List<String> list = new ArrayList<>();
        EffectGroup group = EffectManager.getInstance().getCategoryByName(effectId);
        for (int i = 0; i < group.getEffects().size(); i++) {
            Effect effect = group.getEffects().get(i);
            list.add(effect.getVipBigPath(this.getActivity().getApplicationContext()));
        }
        adapter.setBanners(list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(adapter.getCenteredPosition(0));
        viewPager.startAutoScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootview, Bundle savedInstance) {
        getDialog().requestWindowFeature(1);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_vip_filter_pay, rootview);
        // If the billing client, the effect id and the listener are all unset, the dialog closes
        // itself and returns the inflated view without wiring any button.
        if (billingClient == null && effectId == null && purchaseListener == null) {
            dismissAllowingStateLoss();
            return view;
        }
        setupBanner(view);
        setupPayButton(view);

        TextView titleView = view.findViewById(R.id.title);
        EffectGroup group = EffectManager.getInstance().getCategoryByName(effectId);
        // The title comes from the group's nameRes string resource.
        titleView.setText(group.nameRes);

        String description = group.loadVipDescription(getActivity());
        // When loadVipDescription returns null, the description view keeps the text from the
        // layout.
        if (description != null) {
            TextView descriptionView = view.findViewById(R.id.description);
            descriptionView.setText(description);
        }

        view.findViewById(R.id.close).setOnClickListener((v) -> {
            dismissAllowingStateLoss();
            EventLogger.logSalesPopupAction(page, "exit");
        });

        view.findViewById(R.id.pay_vip).setOnClickListener((v) -> {
            // Opens the subscription screen with filterId and page, then closes this dialog.
            VIPActivity.start(getActivity(), filterId, page);
            dismissAllowingStateLoss();
            EventLogger.logSalesPopupAction(page, "sub_btn");
        });
        view.findViewById(R.id.restore_vip).setOnClickListener((v) -> {
            if (billingClient == null) {
                return;
            }

            // As with the pay button, a billing client that is not ready only triggers a warning,
            // and the restore still runs.
            if (!billingClient.isPaymentReady() && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.billing_unavailable, 1).show();
                EventLogger.logVipAction("unbind_service", "feedback");
            }

            // A cancelable progress dialog is shown, and it goes to RestoreFinishCallback together
            // with this dialog.
            ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getString(R.string.vip_recover), null, false, true);
            VipStatus.restorePurchases(getActivity().getApplicationContext(), billingClient, new RestoreFinishCallback(this, progressDialog));
        });
        return view;
    }

    /**
     * Called once a single-pack purchase has succeeded, with the pack's effect id and the filter
     * id.
     */
    public interface OnPurchaseListener {
        void onPurchaseSuccess(String effectId, String filterId);
    }
}
