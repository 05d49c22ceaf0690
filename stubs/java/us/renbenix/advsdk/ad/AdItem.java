// Stand-in for the maker's ad SDK (us.renbenix.advsdk): a loaded ad. The stand-in AdUnit never
// loads one (no fill), so every member here is empty.
package us.renbenix.advsdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdItem {
    public String getPlacementId() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getSponsor() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getFormat() {
        return null;
    }

    public int getAdType() {
        return 0;
    }

    public Object getNativeAd() {
        return null;
    }

    public View getMediaView() {
        return null;
    }

    public boolean isClickable() {
        return false;
    }

    public void recordImpression() {
    }

    public void show(Activity activity) {
    }

    public void registerCta(View cta) {
    }

    public void registerViews(ViewGroup adView, List<View> clickableViews, ViewGroup container) {
    }

    public void registerView(View adView, List<View> clickableViews, ViewGroup container) {
    }
}
