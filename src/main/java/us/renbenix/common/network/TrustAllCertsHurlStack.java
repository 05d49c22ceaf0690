/*
 * A Volley HurlStack built with no URL rewriter and the socket factory returned by
 * HttpRequest.getTrustedFactory.
 */
package us.renbenix.common.network;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * 自签名证书姿势，不检查证书
 */
public class TrustAllCertsHurlStack extends HurlStack {

    public TrustAllCertsHurlStack() {
        super(null, getSocketFactory());
    }

    private static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory sf = null;
        try {
            // Any exception is swallowed and the factory stays null.
            sf = HttpRequest.getTrustedFactory();
        } catch (Exception e) {
        }
        return sf;
    }
}
