/*
 * Screen that lists the VIP membership benefits and lets the user start a VIP purchase. It reads
 * the originating page and filter id from its launch intent and owns one VipPayManager for its
 * whole life: the manager is initialised in onCreate, asked for purchases in onStart, released in
 * onStop and handed every activity result. Tapping the VIP button opens a VipPayDialog that shares
 * this manager, and when that dialog closes the buttons are redrawn from the VIP flags stored in
 * preferences. The time from onResume to onPause is logged as usage time.
 */
package us.renbenix.icecream.adv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.adv.pay.VipPayDialog;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.pay.GooglePayManager;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.pay.vip.VipPayManager;

public class VIPActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vip_message)
    TextView mVipMessage;
    @BindView(R.id.already_vip)
    View mAlreadyVip;
    @BindView(R.id.vip_button)
    View mVipButton;

    /**
     * Set in onResume and subtracted in onPause; for example, resuming at 10000 ms and pausing at
     * 12500 ms logs 2500 ms.
     */
    private long resumeTimeMillis = 0L;
    private String pageName = "";
    private String selectedFilterId = "";
    /**
     * Created in the constructor so it already exists when onCreate calls init and when any
     * activity result arrives.
     */
    private VipPayManager billingHelper;

    /**
     * The "filterId" and "page" extras are read back in onCreate and passed on to the payment
     * dialog's arguments.
     */
    public static void start(Activity activity, String filterId, String page) {
        Intent intent = new Intent(activity, VIPActivity.class);
        intent.putExtra("filterId", filterId);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    public VIPActivity() {
        super();
        this.billingHelper = new VipPayManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the billing manager finish a purchase flow that was started from this screen.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.drawable.ic_back_black);
        mToolbar.setTitle(R.string.vip_member);
        mToolbar.setNavigationOnClickListener(view -> this.finish());
        // getStringExtra gives null when the extra is absent, and that null is passed unchanged
        // into the dialog's arguments.
        pageName = getIntent().getStringExtra("page");
        selectedFilterId = getIntent().getStringExtra("filterId");
        billingHelper.init(this);
        String vip1 = getString(R.string.vip_member_1);
        String vip2 = getString(R.string.vip_member_2);
        String vip3 = getString(R.string.vip_member_3);
        // Joins the three benefit strings with a blank line between each pair.
        mVipMessage.setText(vip1 + "\n\n" + vip2 + "\n\n" + vip3);
        refreshVipView();
    }

    private void refreshVipView() {
        // Exactly one of the two views is visible: the buy button for non-VIP users, the "already
        // VIP" view otherwise. A user counts as VIP when either the monthly or the yearly flag is
        // stored.
        if (VipStatus.isVip(getApplicationContext())) {
            mVipButton.setVisibility(View.GONE);
            mAlreadyVip.setVisibility(View.VISIBLE);
        } else {
            mAlreadyVip.setVisibility(View.GONE);
            mVipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long useTime = System.currentTimeMillis() - resumeTimeMillis;
        EventLogger.logUseTime(useTime);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each failure callback logs a different VIP feedback action. The loaded inventory is
        // ignored here, so this query does not change the stored VIP state.
        billingHelper.queryPurchases(new GooglePayManager.SetupListener() {
            @Override
            public void onSetupFailed() {
                EventLogger.logVipAction("other_error", "feedback");
            }

            @Override
            public void onInventoryLoaded(Inventory inventory) {
            }

            @Override
            public void onServiceUnavailable() {
                EventLogger.logVipAction("unbind_service", "feedback");
            }

            @Override
            public void onBillingUnavailable() {
                EventLogger.logVipAction("user_cancel", "feedback");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released on every stop; onStart queries purchases again when the screen comes back.
        billingHelper.release();
    }

    @OnClick(R.id.vip_button)
    void showVipPay() {
        VipPayDialog pay = new VipPayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("page", pageName);
        bundle.putString("filterId", selectedFilterId);
        pay.setArguments(bundle);
        try {
            // Any exception from showing the dialog is caught and printed, so the click is still
            // logged and the listeners below are still set.
            pay.show(getSupportFragmentManager(), "vip_pay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.logVipAction("", "click");

        // The dialog reuses this activity's billing manager instead of creating its own. On close,
        // refreshVipView hides the buy button if a purchase has stored a VIP flag.
        pay.setBillingClient(billingHelper);
        pay.setPayCloseListener(new VipPayDialog.OnPayCloseListener() {
            @Override
            public void onPayClosed() {
                refreshVipView();
            }
        });
    }

    @OnClick(R.id.show_free)
    void onShopFreeClick() {

    }
}
