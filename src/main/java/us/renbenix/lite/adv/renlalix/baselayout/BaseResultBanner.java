/*
 * Holds a native ad and references to the views of one banner layout. The constructor inflates the
 * layout named by getLayoutResID and looks up its views by fixed ids. initViewWithData then runs
 * the abstract fill steps in a fixed order. getClickAreaList collects the views a subclass
 * registers with the ad for clicks, so callers construct the banner first and then call
 * initViewWithData.
 */
package us.renbenix.lite.adv.renlalix.baselayout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import us.renbenix.common.ui.widget.FixedRateRelativeLayout;
import us.renbenix.lite.adv.R;

public abstract class BaseResultBanner<T> extends AbsNativeLayout {

    protected T mNativeData;

    protected ImageView mBannerView;
    protected View mMediaView;
    protected FixedRateRelativeLayout mLayoutVideoContainer;

    protected ImageView mIconView;
    protected TextView mTitleView;
    protected TextView mDescView;
    protected TextView mBtnView;
    protected LinearLayout mLayoutAdchoice;
    protected ViewGroup mRootView;

    public BaseResultBanner(Activity activity, T nativeData, ViewGroup container) {
        super(activity, container);
        // This must be set before initViews runs, because initLayout returns null when the data is
        // null.
        mNativeData = nativeData;
        // initViews runs inside the constructor, so an overriding getLayoutResID executes before
        // the subclass's own field initializers and may use only constants.
        initViews();
    }

    /**
     * if has layout file, return R.layout.XXX, otherwise return 0
     */
    public abstract int getLayoutResID();

    public abstract void setIconData();

    public abstract void setTitleData();

    public abstract void setSubTitleData();

    public abstract void setMediaViewData();

    public abstract void setBannerData();

    public abstract void setBtnData();

    public abstract void addChoiceView();

    public abstract void addViewToParent();

    @Override
    public ViewGroup initLayout() {
        if (mActivity == null || mNativeData == null || mNativeData == null) {
            return null;
        }

        // During construction mRootView is still null, so the cached root is returned only on
        // later calls.
        if (mRootView != null) {
            return mRootView;
        }

        if (getLayoutResID() == 0) {
            return null;
        }

        // Inflating with a null parent applies no layout params, which is why initViews sets them
        // afterwards.
        return (ViewGroup) LayoutInflater.from(mActivity).inflate(getLayoutResID(), null);
    }

    @Override
    public void initViewWithData() {
        // Without an inflated root nothing is filled and no show is reported.
        if (mRootView == null) {
            return;
        }

        // The text, button and AdChoices steps run before setBannerData because that step attaches
        // the view and reports it as shown.
        setIconData();
        setTitleData();
        setBtnData();
        setSubTitleData();
        setMediaViewData();
        addChoiceView();
        setBannerData();

    }

    private void initViews() {
        mRootView = initLayout();
        // The root is also dropped when there is no ad data, which keeps a non-null mRootView tied
        // to non-null data.
        if (mRootView == null || mNativeData == null) {
            mRootView = null;
            return;
        }

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(p);
        // Each lookup yields null when the layout lacks that id, and every setter checks for this.
        mBannerView = (ImageView) mRootView.findViewById(R.id.adv_banner);
        mIconView = (ImageView) mRootView.findViewById(R.id.adv_icon);
        mTitleView = (TextView) mRootView.findViewById(R.id.adv_title);
        mDescView = (TextView) mRootView.findViewById(R.id.adv_subtitle);
        mBtnView = (TextView) mRootView.findViewById(R.id.adv_btn);
        mLayoutAdchoice = (LinearLayout) mRootView.findViewById(R.id.adv_choice_parent);
        mLayoutVideoContainer = (FixedRateRelativeLayout) mRootView.findViewById(R.id.layout_video);

    }

    /**
     * For example, a layout with an icon, button, banner, title and description but no media view
     * returns [icon, button, banner, title, description], and any view that is null is skipped.
     */
    public ArrayList<View> getClickAreaList() {
        ArrayList<View> clickAreaList = new ArrayList<>();
        if (mIconView != null) {
            clickAreaList.add(mIconView);
        }

        if (mBtnView != null) {
            clickAreaList.add(mBtnView);
        }

        // Only one of the media view and the banner is added, and the media view takes precedence.
        if (mMediaView != null) {
            clickAreaList.add(mMediaView);
        } else if (mBannerView != null) {
            clickAreaList.add(mBannerView);
        }

        if (mTitleView != null) {
            clickAreaList.add(mTitleView);
        }

        if (mDescView != null) {
            clickAreaList.add(mDescView);
        }

        return clickAreaList;
    }
}
