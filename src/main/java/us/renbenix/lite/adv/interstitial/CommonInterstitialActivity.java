/*
 * Shows a cached native interstitial full screen for the placement id passed in the intent extra
 * "placement_Id", and finishes at once when InterstitialAdCache holds nothing for that id. The ad
 * goes to an AdLoadTask bound to the ad container, and the cache entry is then dropped. Tapping
 * the backdrop switches InterstitialManager off and closes the screen.
 */
package us.renbenix.lite.adv.interstitial;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.common.BaseActivity;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.render.AdLoadTask;

public class CommonInterstitialActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_on);
        String placementId = getIntent().getStringExtra("placement_Id");
        // getCachedAd returns null unless an entry was stored under this exact key, so a missing
        // extra behaves like an unknown placement.
        AdItem ad = InterstitialAdCache.getInstance().getCachedAd(placementId);
        if (ad == null) {
            finish();
            return;
        }
        RelativeLayout container = (RelativeLayout) findViewById(R.id.ad_container);
        // A click on the backdrop around the ad closes the screen.
        findViewById(R.id.screen_on_bg).setOnClickListener(this);
        AdLoadTask task = new AdLoadTask(this, placementId, container);
        task.show(this, ad);

        // Removal comes after show, so the ad stays cached while it is handed over; a second
        // launch for the same placement then finds nothing and finishes.
        InterstitialAdCache.getInstance().removeCachedAd(placementId);
    }

    @Override
    public void onClick(View v) {
        // This has the same effect as onAdShown in the cache: the flag stays false until
        // setEnabled(true) is called.
        InterstitialManager.getInstance().setEnabled(false);
        finish();
    }
}
