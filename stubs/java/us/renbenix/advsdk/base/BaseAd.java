// Stand-in for the maker's ad SDK (us.renbenix.advsdk): a network ad as the SDK sees it.
package us.renbenix.advsdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;

public abstract class BaseAd {
    public abstract AdsItem getAdsItem();

    public abstract Object getNativeAd();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getDisplayFormat();

    public abstract String getImageUrl();

    public abstract int getAdSource();

    public abstract String getUnitId();

    public abstract String getAdId();

    public abstract String getCallToAction();

    public void show(Activity activity) {
    }

    public void registerView(View rootView, List<View> clickViews, ViewGroup creativeViewGroup) {
    }

    public void unregisterView(View view) {
    }
}
