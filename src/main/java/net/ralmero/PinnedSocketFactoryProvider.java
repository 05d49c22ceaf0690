package net.ralmero;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Provider for the socket factory with certificate pinning.
 *
 */
public class PinnedSocketFactoryProvider {

    /**
     * The cached socket factory.
     */
    private SSLSocketFactory socketFactory;

    /**
     * Pin failure handling.
     */
    private PinFailureHandler failureHandler = null;

    /**
     * Timestamp holder passed to the trust manager.
     */
    private CheckTimestamp timestamp;

    /**
     * Builds the factory eagerly; a failure here leaves it null and it is retried on the next
     * getSocketFactory call.
     */
    public PinnedSocketFactoryProvider(long timestamp) {
        this.timestamp = new CheckTimestamp(timestamp);
        getSocketFactory();
    }


    /**
     * Returns the cached socket factory, creating it on first use.
     *
     * @return socket factory, or null if it could not be created
     */
    public SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            // Locks on the class, so all instances share one lock while each keeps its own
            // factory.
            synchronized (PinnedSocketFactoryProvider.class) {
                if (socketFactory == null) {
                    try {
                        SSLContext context = SSLContext.getInstance("TLS");
                        // failureHandler is never assigned here, so the trust manager always falls
                        // back to the system chain check.
                        context.init(null, new TrustManager[]{new PinnedTrustManager(null, timestamp, failureHandler)}, new SecureRandom());
                        socketFactory = context.getSocketFactory();
                    } catch (GeneralSecurityException e) {
                        // Failures are not cached; each later call tries again.
                        return null;
                    }
                }
            }
        }

        return socketFactory;
    }

    /***
     * @return timestamp holder object of the current provider.
     */
    public CheckTimestamp getTimestampHolder() {
        return timestamp;
    }
}
