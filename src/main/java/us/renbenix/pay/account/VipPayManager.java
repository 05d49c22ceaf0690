/*
 * Coordinates Google account sign-in and Google Play purchases for VIP features by combining a
 * GoogleAccountAPI and a PGPayApi made in the constructor. The host activity drives it through its
 * lifecycle: onCreate stores the activity and sets up sign-in, onStart starts billing, and onStop
 * tears both down. signUp and pay store their arguments in fields and set mAction, then launch an
 * activity. handleActivityResult routes the result by request code to sign-in handling or to
 * PGPayApi. A successful sign-in stores the email that getAccount returns.
 */
package us.renbenix.pay.account;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.List;
import java.util.Map;

import us.renbenix.common.log.L;
import us.renbenix.pay.PGPayApi;

/**
 * VIP 支付管理，主要负责google验证登录并且google支付逻辑
 */
public class VipPayManager {

    public static final String TAG = "VipPayManager";

    private PGPayApi mPGPayApi;
    private Activity mActivity;
    private GoogleAccountAPI mGoogleAccountAPI;
    private VipBindListener mVipBindListener;
    private String mEmail;
    /**
     * The SKU fields are kept so googlePay can run again later from handleActivityResult without
     * the caller repeating them.
     */
    private List<String> mOldSku;
    private String mSku;
    private PGPayApi.PGGooglePayCallback mPGGooglePayCallback;
    private PGPayApi.PurchaseInfo mPurchaseInfo;
    private String mHeadUrl;
    private Map mCommonParams;
    private int mTimeOut;

    public VipPayManager() {
        mPGPayApi = new PGPayApi();
        mGoogleAccountAPI = new GoogleAccountAPI();
    }

    public void onCreate(FragmentActivity activity) {
        mActivity = activity;
        mPGPayApi.changeVIPPurchase();
        mGoogleAccountAPI.onCreate(activity);
    }

    public void changeSubscription() {
        mPGPayApi.changeSubscription();
    }


    public void changeVIPPurchase() {
        mPGPayApi.changeVIPPurchase();
    }

    /**
     * These two codes tell the results apart in handleActivityResult, so they must differ from any
     * other request code the host activity uses.
     */
    private final int ACCOUNT_REQUEST_CODE = 9002;
    private final int PAY_REQUEST_CODE = 10023;
    private final static int SIGN_IN_ACTION = 1;
    private final static int PAY_ACTION = 2;
    /**
     * Last requested action, which decides what a result with ACCOUNT_REQUEST_CODE means; it
     * starts at 0, which matches neither action.
     */
    private int mAction;

    public void onStart(PGPayApi.PGGooglePayInitCallback callback) {
        L.it(TAG, "onStart");
        // Does nothing if onCreate has not run or the activity is closing, so the callback is
        // never called then.
        if (mActivity == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        mPGPayApi.changeVIPPurchase();
        mPGPayApi.initGooglePay(mActivity, PGPayApi.KEY, callback);
    }

    public boolean isBind(){
        return mPGPayApi.isBind();
    }

    public void onStop() {
        if (mPGPayApi != null) {
            mPGPayApi.destroyGooglePay();
        }

        if (mGoogleAccountAPI != null) {
            mGoogleAccountAPI.onStop();
        }
    }

    public void pay(String sku, PGPayApi.PGGooglePayCallback callback) {
        // Passes null for the old SKUs.
        pay(null, sku, callback);
    }

    public void pay(List<String> oldSkus, String sku, PGPayApi.PGGooglePayCallback callback) {
        mOldSku = oldSkus;
        mSku = sku;
        mPGGooglePayCallback = callback;
        mAction = PAY_ACTION;
        googlePay();
    }

    public void queryInventoryAsync(PGPayApi.PGQueryInventoryFinishedListener listener) {
        mPGPayApi.queryInventoryAsync(listener);
    }

    public int hasPurchase(String sku) {
        return mPGPayApi.hasPurchaseBySku(sku);
    }

    public String getAccount() {
        // Returns an empty string until a sign-in has succeeded.
        if (mEmail == null) {
            return "";
        }
        return mEmail;
    }

    public void consumeAsync(String sku, PGPayApi.PGConsumeCallback callback) {
        mPGPayApi.consumeAsync(sku, callback);
    }

    private void googlePay() {
        // Uses the SKUs and callback most recently stored by pay.
        mPGPayApi.purchaseForGooglePay(mActivity, mOldSku, mSku, PAY_REQUEST_CODE, "", mPGGooglePayCallback);
    }

    public void signUp(final String url, final Map params, int timeout, final VipBindListener listener) {
        mAction = SIGN_IN_ACTION;
        mVipBindListener = listener;
        mHeadUrl = url;
        mCommonParams = params;
        mTimeOut = timeout;
        // onGoogleAccountStart fires before the sign-in screen is launched; the end or fail
        // callback follows from handleActivityResult.
        if (mVipBindListener != null) {
            mVipBindListener.onGoogleAccountStart();
        }
        mGoogleAccountAPI.signIn(mActivity, ACCOUNT_REQUEST_CODE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.it(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        if (requestCode == ACCOUNT_REQUEST_CODE) {
            GoogleSignInResult result = mGoogleAccountAPI.handleSignInResult(data, requestCode, ACCOUNT_REQUEST_CODE);
            // When mAction is PAY_ACTION, a sign-in result restarts the stored purchase instead;
            // when it is 0, nothing more happens.
            if (mAction == SIGN_IN_ACTION) {
                if (result.isSuccess()) {
                    // Signed in successfully, remember the account email.
                    GoogleSignInAccount acct = result.getSignInAccount();
                    mEmail = acct.getEmail();
                    if (mVipBindListener != null){
                        mVipBindListener.onGoogleAccountEnd(result);
                    }
                } else {
                    if (mVipBindListener != null){
                        mVipBindListener.onGoogleAccountFail(result);
                    }
                }
            } else if (mAction == PAY_ACTION) {
                googlePay();
            }
            // Reports the account result as handled whatever its outcome.
            return true;
        } else if (requestCode == PAY_REQUEST_CODE) {
            return mPGPayApi.handleActivityResult(requestCode, resultCode, data);
        }
        // Any other request code returns false so the host activity can handle it.
        return false;
    }

    public interface VipBindListener {
        void onGoogleAccountStart();
        void onGoogleAccountFail(GoogleSignInResult result);
        void onGoogleAccountEnd(GoogleSignInResult result);
        void success(String email);
    }

    public interface VipListener {
        void onInitFinish();
    }
}
