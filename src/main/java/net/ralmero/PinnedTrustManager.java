/*
 * Wraps the platform's default X509 trust manager to check certificate chains, recording each
 * server check in an optional CheckTimestamp. Client checks and accepted issuers go straight to
 * the system trust manager. Server checks go to an optional PinFailureHandler with the Base64 of
 * the leaf certificate when one is set. Otherwise they go to the system trust manager below API
 * 17, or to X509TrustManagerExtensions from API 17 on.
 */
package net.ralmero;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Certificate checking logic to verify server certificate chains.
 *
 */
public class PinnedTrustManager implements X509TrustManager {

    /**
     * The system trust manager.
     */
    private X509TrustManager systemTrustManager = null;

    /**
     * Trust manager extensions, available from API 17.
     */
    private X509TrustManagerExtensions trustManagerExtensions = null;

    /**
     * Holder for timestamp when the certificate is checked last.
     */
    private CheckTimestamp timestampHolder;

    /**
     * Pin failure handling.
     */
    private PinFailureHandler failureHandler = null;

    /**
     *
     * @param store TrustStore which can be used to verify certificate chain.
     * @param timestamp holder that receives the time of each server check.
     * @param handler pin failure handling
     *
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     */
    public PinnedTrustManager(KeyStore store, CheckTimestamp timestamp, PinFailureHandler handler) throws NoSuchAlgorithmException, KeyStoreException {
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();

        TrustManagerFactory factory = TrustManagerFactory.getInstance(algorithm);
        // A null store makes the factory use the default system trust store.
        factory.init(store);
        timestampHolder = timestamp;
        failureHandler = handler;

        TrustManager trustManagers[] = factory.getTrustManagers();

        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }

        // Only the first trust manager is used and is cast to X509TrustManager, so construction
        // throws ClassCastException if the factory returns another type first.
        this.systemTrustManager = (X509TrustManager) trustManagers[0];

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            trustManagerExtensions = new X509TrustManagerExtensions(systemTrustManager);
        }
    }


    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // The time is stored before any check, so it marks the latest attempt whether or not the
        // chain is accepted.
        if (timestampHolder != null) {
            timestampHolder.setTimestamp(System.currentTimeMillis());
        }

        if (null != failureHandler) {
            // chain[0], the leaf certificate, must exist; Base64.DEFAULT wraps lines, and the
            // replacements below strip breaks, tabs and spaces so the handler gets one unbroken
            // string.
            String base64Pin = Base64.encodeToString(chain[0].getEncoded(), Base64.DEFAULT);
            base64Pin = base64Pin.replaceAll("\n", "");
            base64Pin = base64Pin.replaceAll("\r", "");
            base64Pin = base64Pin.replaceAll("\t", "");
            base64Pin = base64Pin.replaceAll(" ", "");
            failureHandler.reportPinFailure(base64Pin);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            systemTrustManager.checkServerTrusted(chain, authType);
        } else {
            trustManagerExtensions.checkServerTrusted(chain, authType, "");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
