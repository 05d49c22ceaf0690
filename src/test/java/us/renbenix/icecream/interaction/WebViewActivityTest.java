package us.renbenix.icecream.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Every proceed or cancel sent to the fake handlers, in call order; JUnit makes a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<String> sslAnswers = new ArrayList<>();

    /**
     * Fake handler that only logs the answer the client gives it; a new one is made for each
     * error.
     */
    private SslErrorHandler handler() {
        return new SslErrorHandler() {
            @Override
            public void proceed() {
                sslAnswers.add("proceed");
            }

            @Override
            public void cancel() {
                sslAnswers.add("cancel");
            }
        };
    }

    @Test
    public void webLinkOpensInTheActivityAndSslErrorsAsk() {
        Application app = RuntimeEnvironment.getApplication();
        // The click is made on the application context, so the started intent is read from the
        // application's shadow.
        InteractionManager.create("https://help.example.com/faq", null, true).onClick(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://help.example.com/faq", shadowOf(webView).getLastLoadedUrl());

        // Certificate fields are arbitrary; only the URL differs between the three errors, and the
        // test shows that a repeat error for an accepted host gets no dialog while a new host
        // does.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), "https://help.example.com/faq");
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler(), error);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is expected to call proceed, giving the first "proceed".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the host is trusted now: no second question
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler(), error);
        // The latest dialog is still the first one, so no second dialog was shown; the handler was
        // still answered, giving the second "proceed".
        assertSame(dialog, ShadowDialog.getLatestDialog());

        SslError other = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), "https://other.example.org/");
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler(), other);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the back key answers as the cancel button does
        SslError third = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), "https://third.example.net/");
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler(), third);
        // Cancelling the dialog stands for the back key and is expected to send cancel to this
        // handler.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: the first host accepted by the button, the same host accepted without a
        // dialog, then the two other hosts refused by the button and by cancelling.
        assertEquals("[proceed, proceed, cancel, cancel]", sslAnswers.toString());
    }

    @Test
    public void urlsRouteToTheirInteractions() {
        final List<String> intercepted = new ArrayList<>();
        InteractionInterceptor interceptor = new InteractionInterceptor() {
            @Override
            public boolean match(String interactionUrl) {
                return interactionUrl.startsWith("app://share");
            }

            @Override
            public void intercept(String interactionUrl, Context context) {
                intercepted.add(interactionUrl);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // The interceptor receives the raw URL on click.
        InteractionManager.create("app://share/x", interceptor).onClick(app);
        assertEquals("[app://share/x]", intercepted.toString());

        assertTrue(InteractionManager.create("app://home", interceptor) instanceof AppInteraction);
        assertTrue(InteractionManager.create("mailto:someone@example.com") instanceof NullInteraction);
        InteractionManager.create("component://" + WebViewActivity.class.getName()).onClick(app);
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
