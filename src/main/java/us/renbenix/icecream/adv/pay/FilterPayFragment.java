/*
 * Shows a full-screen dialog that offers one effect package for purchase, with links to the VIP
 * screen and to restoring earlier purchases. A caller builds it through showFilterPayFragment,
 * which sets the package key, pay manager and listener before show, because onCreateView reads
 * them when it builds the view. The package key picks the effect category whose item images fill
 * the auto-scrolling banner and whose name and description fill the text. A purchase, or a billing
 * result treated as success, goes through paySuccess, which records the package, closes the dialog
 * and passes the key to the listener.
 */
package us.renbenix.icecream.adv.pay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.adv.pay.adapter.BannerAdapter;
import us.renbenix.icecream.adv.pay.adapter.view.BannerViewPager;
import us.renbenix.icecream.ui.widget.ProgressDialog;
import us.renbenix.pay.PGPayApi;
import us.renbenix.pay.account.VipPayManager;
import us.renbenix.pay.googlepay.Purchase;

public class FilterPayFragment extends DialogFragment{
    /**
     * Billing link supplied by the caller; the pay and restore buttons return without doing
     * anything while it is null.
     */
    private VipPayManager mVipPayManager;
    private OnPayListener mOnPayListener;
    /**
     * Key of the effect category on sale; it is both the id looked up in PGEffectManager and the
     * product passed to pay.
     */
    private String mPackageKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen theme without a title bar; onCreateView then makes the window background
        // transparent.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog gets its content, so it comes before
        // the layout is inflated and attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_vip_filter_pay,container);

        // Closes early only when none of the three values was set, as with an instance the system
        // rebuilds through the empty constructor, which never runs the setters.
        if(mVipPayManager == null && mPackageKey == null && mOnPayListener == null){
            dismissAllowingStateLoss();
            return view;
        }

        initBanner(view);

        initPay(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        // Same category lookup as initBanner; when getBigShowDescription returns null, the
        // description view keeps the text from the layout.
        EffectCategory filterManager = PGEffectManager.getInstance().getEffectCategoryById(mPackageKey);
        title.setText(filterManager.nameRes);
        String packageDescription = filterManager.getBigShowDescription(getActivity());
        if(packageDescription != null){
            TextView descriptionView = (TextView) view.findViewById(R.id.description);
            descriptionView.setText(packageDescription);
        }

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.pay_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP screen and closes this dialog; the pay listener is not called on
                // this path.
                VIPActivity.startVip(getActivity());
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.restore_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVipPayManager == null){
                    return;
                }
                // The toast only warns; the restore below still runs whether or not the manager is
                // bound.
                if(!mVipPayManager.isBind() && getActivity() != null){
                    Toast.makeText(getActivity(),R.string.billing_unavailable,Toast.LENGTH_LONG).show();
                }
                // The progress dialog stays up until updateVip reports onFinish or onFail, and
                // both callbacks dismiss it.
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),getString(R.string.vip_recover),null,false,true);
                FilterVipManager.updateVip(getActivity().getApplicationContext(), mVipPayManager, new FilterVipManager.OnVipUpdateListener() {
                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                        if(getActivity() != null) {
                            Toast.makeText(getActivity(),R.string.vip_account_restore,Toast.LENGTH_LONG).show();
                        }

                        // A finished restore reports the current key to the listener as a purchase
                        // does, but without addPayFilter and without closing the dialog.
                        if(mOnPayListener != null){
                            mOnPayListener.onPaySuccess(mPackageKey);
                        }
                    }

                    @Override
                    public void onFail() {
                        progressDialog.dismiss();
                    }
                });

            }
        });
        return view;
    }

    /**
     * Records the package through FilterVipManager before closing, then shows the toast and
     * notifies the listener; the getActivity check covers a fragment that is already detached when
     * the billing callback arrives.
     */
    private void paySuccess(){
        FilterVipManager.addPayFilter(getActivity(),mPackageKey);
        dismissAllowingStateLoss();

        if(getActivity() != null) {
            Toast.makeText(getActivity(),R.string.vip_purchase_successful,Toast.LENGTH_LONG).show();
        }
        if(mOnPayListener != null){
            mOnPayListener.onPaySuccess(mPackageKey);
        }
    }

    private void initPay(View view) {
        view.findViewById(R.id.pay_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVipPayManager == null){
                    return;
                }
                // As with restore, the unbound warning does not stop the pay call that follows.
                if(!mVipPayManager.isBind() && getActivity() != null){
                    Toast.makeText(getActivity(),R.string.billing_unavailable,Toast.LENGTH_LONG).show();
                }
                // Single packages go through changeVIPPurchase before pay, while VipPayFragment
                // calls changeSubscription before buying a plan.
                mVipPayManager.changeVIPPurchase();
                mVipPayManager.pay(mPackageKey, new PGPayApi.PGGooglePayCallback() {
                    @Override
                    public void googlePayStart() {

                    }

                    @Override
                    public void googlePayEnd() {

                    }

                    @Override
                    public void success(String orderId, String sku, Purchase purchase, String ext) {
                        paySuccess();
                    }

                    @Override
                    public void fail(int i) {
                        if(getActivity() != null){
                            Toast.makeText(getActivity(),R.string.vip_purchase_failed,Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void googlePayFail(int i) {
                        // Code 106 follows the success path, recording the package and closing the
                        // dialog; every other code shows the failure toast.
                        if(i == 106){
                            paySuccess();
                        }else{
                            if(getActivity() != null){
                                Toast.makeText(getActivity(),R.string.vip_purchase_failed,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private void initBanner(View view) {
        BannerViewPager viewpager = (BannerViewPager) view.findViewById(R.id.view_pager);
        BannerAdapter adapter = new BannerAdapter();

        // Keeps one page on each side of the visible page.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setEnableAutoScroll(true);

        List<String> imgList = new ArrayList<>();
        EffectCategory effectCategory = PGEffectManager.getInstance().getEffectCategoryById(mPackageKey);
        // Builds one banner image path per effect item, in item order, so a category with three
        // items gives three pages.
        for(int i=0;i<effectCategory.getEffectItems().size();i++){
            imgList.add(effectCategory.getEffectItems().get(i).getVipBigImgPath(getActivity().getApplicationContext()));
        }

        adapter.setList(imgList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(adapter.getNearMidPos(0));
        viewpager.startAutoScroll();
    }

    public void setVipPayManager(VipPayManager vipPayManager){
        mVipPayManager = vipPayManager;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }

    public void setPackageKey(String key){
        mPackageKey = key;
    }

    /**
     * Sets all three values before show so that onCreateView finds them; the tag "filter_pay"
     * identifies the dialog in the fragment manager.
     */
    public static void showFilterPayFragment(String packageKey, VipPayManager vipPayManager,FragmentManager fragmentManager,OnPayListener onPayListener){
        FilterPayFragment filterPayFragment = new FilterPayFragment();
        filterPayFragment.setPackageKey(packageKey);
        filterPayFragment.setVipPayManager(vipPayManager);
        filterPayFragment.setOnPayListener(onPayListener);
        filterPayFragment.show(fragmentManager,"filter_pay");
    }

    /**
     * Receives the package key after a purchase, a 106 billing result or a finished restore.
     */
    public interface OnPayListener{
        void onPaySuccess(String packageKey);
    }
}
