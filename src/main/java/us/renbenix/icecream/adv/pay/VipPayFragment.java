/*
 * Shows a full-screen dialog for buying a VIP subscription, with a choice between a month plan and
 * a year plan. Two layouts act as a radio pair through their selected state, and the next button
 * reads that state to pick the product code "vip_month" or "vip_year" for the caller's
 * VipPayManager. On success, paySuccess reads the same selection again to record the matching plan
 * with FilterVipManager, closes the dialog and tells the listener. The next button uses the
 * manager without a null check, so setVipPayManager has to be called before the user can press it.
 */
package us.renbenix.icecream.adv.pay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.pay.PGPayApi;
import us.renbenix.pay.account.VipPayManager;
import us.renbenix.pay.googlepay.Purchase;

public class VipPayFragment extends DialogFragment {
    private VipPayManager mVipPayManager;
    /**
     * Month and year option layouts; their isSelected flags are the only record of which plan is
     * chosen.
     */
    private View mMonthRadio;
    private View mYearRadio;
    private OnVipPayListener mOnVipPayListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is transparent, so only the inflated layout shows over the full-screen
        // window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_vip_pay, container);

        mMonthRadio = view.findViewById(R.id.month_layout);
        mYearRadio = view.findViewById(R.id.year_layout);
        //默认选择月
        mMonthRadio.setSelected(true);
        mMonthRadio.setOnClickListener(mRadioClickListener);
        mYearRadio.setOnClickListener(mRadioClickListener);

        view.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() == null){
                    return;
                }
                // The warning does not stop the purchase; pay is still called below.
                if(!mVipPayManager.isBind()) {
                    Toast.makeText(getActivity(),R.string.billing_unavailable,Toast.LENGTH_LONG).show();
                }

                // Month is the fallback code when neither option is selected; with the year option
                // selected, the code becomes vip_year.
                String payCode = "vip_month";
                if(mMonthRadio.isSelected()){
                    payCode = "vip_month";
                }else if(mYearRadio.isSelected()){
                    payCode = "vip_year";
                }
                // Subscription plans call changeSubscription before pay, where single effect
                // packages use changeVIPPurchase.
                mVipPayManager.changeSubscription();
                mVipPayManager.pay(payCode, new PGPayApi.PGGooglePayCallback() {
                    @Override
                    public void googlePayStart() {

                    }

                    @Override
                    public void googlePayEnd() {

                    }

                    @Override
                    public void success(String s, String s1, Purchase purchase, String s2) {
                        paySuccess();
                    }

                    @Override
                    public void fail(int i) {
                        Toast.makeText(getActivity(),R.string.vip_purchase_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void googlePayFail(int i) {
                        // Code 106 follows the success path here too, as in FilterPayFragment.
                        if(i == 106){
                            paySuccess();
                        }else {
                            Toast.makeText(getActivity(),R.string.vip_purchase_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        return view;
    }

    /**
     * 处理支付成功
     */
    private void paySuccess(){

        // The plan recorded comes from the current radio state, the same state that chose the pay
        // code, so month selected records a month VIP.
        if(mMonthRadio.isSelected()){
            FilterVipManager.payMonthVip(getActivity(),true);
        }else if(mYearRadio.isSelected()){
            FilterVipManager.payYearVip(getActivity(),true);
        }

        dismissAllowingStateLoss();
        if(mOnVipPayListener != null){
            mOnVipPayListener.onVipPaySuccess();
        }
    }

    public void setVipPayManager(VipPayManager vipPayManager){
        mVipPayManager = vipPayManager;
    }

    public void setOnVipPayListener(OnVipPayListener onVipPayListener) {
        mOnVipPayListener = onVipPayListener;
    }

    /**
     * 监听radio选择
     */
    private View.OnClickListener mRadioClickListener = new View.OnClickListener() {
        // Choosing one option clears the other; starting from month selected, exactly one option
        // stays selected after each click.
        @Override
        public void onClick(View v) {
            if(v == mYearRadio){
                mYearRadio.setSelected(true);
                mMonthRadio.setSelected(false);
            }else if(v == mMonthRadio){
                mMonthRadio.setSelected(true);
                mYearRadio.setSelected(false);
            }
        }
    };

    /**
     * Called after paySuccess has recorded the plan and dismissed the dialog.
     */
    public interface OnVipPayListener{
        void onVipPaySuccess();
    }
}
