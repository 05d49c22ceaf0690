/*
 * Shows a single URL in an embedded WebView under a toolbar, with a progress bar visible while a
 * page loads. start packs the URL and an optional title into the intent. onCreate reads them back
 * and finishes at once when the URL is empty; otherwise it binds the views, configures the WebView
 * and loads the URL. Titles reported by the page replace the toolbar title, and SSL errors go to
 * SslTrustDialog for the user to decide.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbenix.camera360lite.R;

import us.renbenix.common.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Extra keys shared by start and readIntentExtras; both must use the same names.
     */
    private static String KEY_URL = "key_url";
    private static String KEY_TITLE = "key_title";

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgress;

    private String url;
    private String title;

    /**
     * Toggles the progress bar around each page load and routes certificate errors to the trust
     * dialog.
     */
    private class PageViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgress.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webview, final SslErrorHandler handler, final SslError e) {
            // The error's own URL is preferred. The WebView's current URL is the fallback when it
            // is empty, so the dialog can still name a host.
            String errorUrl = e.getUrl();
            if (TextUtils.isEmpty(errorUrl)) {
                errorUrl = webview.getUrl();
            }
            SslTrustDialog.show(WebViewActivity.this, errorUrl, handler);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Replaces the toolbar title whenever the page reports a non-empty title, overriding the title
     * passed to start.
     */
    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                mToolBar.setTitle(title);
            }
        }
    }

    /**
     * Must run after setContentView, since binding looks up the toolbar, WebView and progress bar
     * in the inflated layout.
     */
    private void setupViews() {
        ButterKnife.bind(this);
        mToolBar.setTitle(this.title);
        mToolBar.setNavigationIcon(R.drawable.ic_back_black);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled and zoom is off. The wide viewport lets pages set
        // their width through a viewport meta tag.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        mWebView.setWebViewClient(new PageViewClient());
        mWebView.setWebChromeClient(new TitleChromeClient());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
    }

    /**
     * Returns false without launching anything when the URL is null or empty, and true once the
     * activity has been started. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context,
     * such as the application context.
     */
    public static boolean start(Context context, final String url, final String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(args);
        context.startActivity(intent);
        return true;
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                url = args.getString(KEY_URL);
                // A null title stored by start comes back as the empty-string default, because
                // Bundle returns the default for null values as well as for missing keys.
                title = args.getString(KEY_TITLE, "");
            }
        }

        // Success means a non-empty URL was found. A missing intent or missing extras leave url
        // null, which yields false.
        return !TextUtils.isEmpty(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Views are bound and configured before loadUrl, so the clients are in place for the first
        // page's callbacks.
        if (readIntentExtras()) {
            setupViews();
            mWebView.loadUrl(url);
        } else {
            finish();
        }
    }
}
