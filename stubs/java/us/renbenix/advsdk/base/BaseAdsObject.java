// Stand-in for the maker's ad SDK (us.renbenix.advsdk): a network ad under the SDK's other naming
// (used by the HyBid interstitial adapter).
package us.renbenix.advsdk.base;

import android.app.Activity;
import android.view.View;

import us.renbenix.advsdk.bean.AdsItem;

public abstract class BaseAdsObject {
    public abstract Object getNativeObject();

    public abstract AdsItem getAdsItem();

    public abstract int getAdPlatform();

    public abstract String getSubtitle();

    public abstract String getConfigKey();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getDisplayFormat();

    public abstract String getIconUrl();

    public abstract String getCoverUrl();

    public abstract String getCallToAction();

    public void show(Activity activity) {
    }

    public void registerView(View view) {
    }
}
