/*
 * Activity built on the dialog_pay layout that sells the remove-ads product. It creates a
 * GPPayUtils bound to itself in onCreate, starts that helper's purchase query in onStart, releases
 * it in onStop and forwards activity results to it. The buy button purchases
 * InterstitialManager.removeAdsKey, and cancel just closes the screen.
 */
package us.renbenix.icecream.adv.pay;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import us.renbenix.common.BaseActivity;
import us.renbenix.lite.adv.interstitial.InterstitialManager;

public class ADPayDialog extends BaseActivity {
    GPPayUtils payUtils;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the billing manager that launched the purchase flow, so that it can
        // complete.
        payUtils.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        ButterKnife.bind(this);
        if (payUtils == null) {
            payUtils = new GPPayUtils(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (payUtils != null) {
            payUtils.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (payUtils != null) {
            payUtils.release();
        }
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        finish();
    }

    @OnClick(R.id.btn_buy)
    void onClickBuy() {
        // The purchase result, including closing this activity on success, is handled inside
        // GPPayUtils.
        payUtils.purchase(InterstitialManager.removeAdsKey);
    }
}
