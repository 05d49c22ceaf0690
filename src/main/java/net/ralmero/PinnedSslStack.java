/*
 * Volley HTTP stack whose HTTPS connections use one static socket factory built on
 * PinnedTrustManager with the system trust store. The first stack created builds the factory under
 * a class lock, and later stacks and callers of getOrCreateSocketFactory reuse it.
 */
package net.ralmero;

import com.android.volley.toolbox.HurlStack;

import us.renbenix.advsdk.util.LogUtil;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * HTTP stack that opens TLS connections with a shared socket factory.
 *
 */
public class PinnedSslStack extends HurlStack {

    /**
     * Shared socket factory used to set up SSL/TLS connections.
     */
    private  static SSLSocketFactory socketFactory;

    /**
     * Constructs a new instance of PinnedSslStack.
     */
    public PinnedSslStack() {
        // A failed build yields null, which is passed to HurlStack as is.
        super(null, createSocketFactory());
    }


    private static SSLSocketFactory createSocketFactory(){
        SSLSocketFactory sslSocketFactory=null;
       // Any exception is logged and turned into null, so constructing the stack does not throw
       // for a failed build; on success the build time is logged at error level.
       try {
           long startCost = System.currentTimeMillis();
           sslSocketFactory=getOrCreateSocketFactory();
           long cost = System.currentTimeMillis() - startCost;
           LogUtil.logError("init ssl consume:" + cost);
        } catch (Exception e) {
           LogUtil.logError(e.getMessage());
           sslSocketFactory = null;
        }
        return sslSocketFactory;
    }

    /**
     * Returns the shared socket factory instance.
     *
     * @return shared socket factory instance
     */
    public static SSLSocketFactory getOrCreateSocketFactory() throws Exception {
        if (socketFactory == null) {
            synchronized (PinnedSslStack.class) {
                if (socketFactory == null) {
                    try {
                        SSLContext context = SSLContext.getInstance("TLS");
                        // With null store, timestamp holder and failure handler, the trust manager
                        // uses the default system trust store and the system check path.
                        context.init(null, new TrustManager[]{new PinnedTrustManager(null, null, null)}, new SecureRandom());
                        socketFactory = context.getSocketFactory();
                    } catch (GeneralSecurityException e) {
                        throw new Exception("Security exception configuring SSL context");
                    }
                }
            }
        }
        return socketFactory;
    }

}
