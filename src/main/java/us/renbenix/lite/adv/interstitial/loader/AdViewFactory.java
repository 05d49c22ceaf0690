package us.renbenix.lite.adv.interstitial.loader;

import us.renbenix.advsdk.view.AdViewBinder;
import us.renbenix.lite.adv.R;

public class AdViewFactory {
    private static AdViewFactory instance;

    public static AdViewFactory getInstance() {
        if (instance == null) {
            instance = new AdViewFactory();
        }
        return instance;
    }

    public AdViewBinder buildAdView(String type) {
        AdViewBinder adView = null;
        if (type.equals("C360Lite_004")) {
            AdViewBinder.Builder builder4 = new AdViewBinder.Builder(R.layout.vw_adv_banner_item);
            builder4.setMainImageId(R.id.card_image);
            builder4.setTitleId(R.id.card_name);
            builder4.setButtonId(R.id.card_btn);
            adView = builder4.build();
        } else if (type.equals("C360Lite_000")) {
            AdViewBinder.Builder builder5 = new AdViewBinder.Builder(R.layout.vw_adv_list_item);
            builder5.setMainImageId(R.id.card_image);
            builder5.setIconId(R.id.icon);
            builder5.setTitleId(R.id.name);
            builder5.setDescId(R.id.desc);
            adView = builder5.build();
        }
        return adView;
    }

}
