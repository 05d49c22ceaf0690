/*
 * Opens the privacy policy screen, checks that its web view loads the bundled asset page, and
 * checks that each click on the icon layout swaps which of the agree and disagree marks is
 * visible.
 */
package us.renbenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.renlalix.pubnative.R$id;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void showsThePageAndTogglesAgreeAndDisagree() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R$id.webview);
        // Robolectric's WebView only records the requested URL and renders nothing. The asset is
        // therefore opened directly to show that the page exists and starts with '<'.
        assertEquals("file:///android_asset/ad_privacy.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("ad_privacy.html")) {
            assertEquals('<', page.read());
        }

        View agree = activity.findViewById(R$id.iv_agree);
        View disagree = activity.findViewById(R$id.iv_disagree);
        // The first click shows disagree and hides agree; the second click restores the starting
        // state.
        activity.findViewById(R$id.icon_layout).performClick();
        assertEquals(View.INVISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, disagree.getVisibility());
        activity.findViewById(R$id.icon_layout).performClick();
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.INVISIBLE, disagree.getVisibility());
    }
}
