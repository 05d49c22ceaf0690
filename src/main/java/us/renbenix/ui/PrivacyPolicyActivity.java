/*
 * Shows a privacy policy page bundled with the app in a WebView, with an icon toggle for agree or
 * disagree. onCreate inflates the layout, then initViews finds the views and wires their
 * listeners, then setupWebView limits file-URL access and loads the page. The agreed flag is
 * shared with the toggle listener, which flips it and swaps the visible icon. The button has a
 * listener that takes no action.
 */
package us.renbenix.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalix.pubnative.R$id;
import com.renlalix.pubnative.R$layout;

import us.renbenix.common.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    private ImageView agreeIcon;
    /**
     * Starts true, so the first tap on the icon layout sets it to false and shows the disagree
     * icon.
     */
    private boolean agreed = true;
    private TextView button;
    private ImageView disagreeIcon;
    private FrameLayout iconLayout;
    private WebView webView;

    public PrivacyPolicyActivity() {
        super(0);
    }

    /**
     * Must run after setContentView. Otherwise findViewById returns null and the
     * setOnClickListener calls throw.
     */
    private void initViews() {
        this.webView = (WebView) findViewById(R$id.webview);
        this.agreeIcon = (ImageView) findViewById(R$id.iv_agree);
        this.disagreeIcon = (ImageView) findViewById(R$id.iv_disagree);
        this.iconLayout = (FrameLayout) findViewById(R$id.icon_layout);
        this.button = (TextView) findViewById(R$id.button);
        // The listener sits on the frame that holds both icons, so a tap anywhere in it toggles
        // the choice.
        this.iconLayout.setOnClickListener(new AgreeToggleListener());
        this.button.setOnClickListener(new EmptyClickListener());
    }

    private void setupWebView() {
        WebSettings settings = this.webView.getSettings();
        // Both setters were added in API 16, and this check keeps the calls off older devices
        // where they do not exist. They run before loadUrl, so the page loads with these limits in
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        this.webView.loadUrl("file:///android_asset/ad_privacy.html");
        this.webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_privacy);
        initViews();
        setupWebView();
    }

    private class EmptyClickListener implements View.OnClickListener {
        private EmptyClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
        }
    }

    private class AgreeToggleListener implements View.OnClickListener {
        private AgreeToggleListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Flips the flag, then shows exactly one of the two icons; INVISIBLE keeps the icon's
            // layout space.
            PrivacyPolicyActivity.this.agreed = !PrivacyPolicyActivity.this.agreed;
            if (PrivacyPolicyActivity.this.agreed) {
                PrivacyPolicyActivity.this.agreeIcon.setVisibility(View.VISIBLE);
                PrivacyPolicyActivity.this.disagreeIcon.setVisibility(View.INVISIBLE);
                return;
            }
            PrivacyPolicyActivity.this.agreeIcon.setVisibility(View.INVISIBLE);
            PrivacyPolicyActivity.this.disagreeIcon.setVisibility(View.VISIBLE);
        }
    }
}
