package us.renbenix.lite.adv.renlalix.baselayout;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

/**
 * base renlaLix layout
 */
public abstract class AbsNativeLayout {
    protected Activity mActivity;
    protected Map<String, Object> mHashData;
    protected onAdShowListener mListener;
    protected ViewGroup mLayoutContainer;

    public AbsNativeLayout(Activity activity, ViewGroup container) {
        mActivity = activity;
        mLayoutContainer = container;
    }

    /**
     * create renlaLix view by view's own resource
     */
    public abstract ViewGroup initLayout();

    /**
     * set the renlaLix's data on renlaLix view
     */
    public abstract void initViewWithData();

    /**
     * report that the renlaLix view has been displayed.
     */
    public abstract void displayStatistic();

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setOnShowListener(onAdShowListener listener) {
        mListener = listener;
    }

    public void setHashData(Map<String, Object> map) {
        mHashData = map;
    }

    /**
     * callback renlaLix show
     */
    public void onShowCallback() {
        // Without a listener the show event is dropped quietly.
        if (mListener == null)
            return;

        mListener.onShow();
    }


    /**
     * callback for renlaLix show
     */
    public static interface onAdShowListener {
        public void onShow();
    }
}
