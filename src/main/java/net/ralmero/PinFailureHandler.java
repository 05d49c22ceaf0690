package net.ralmero;

import java.security.cert.CertificateException;

/**
 * Handler for pin failures.
 *
 */
public class PinFailureHandler {

    /**
     * handler for pin failure, the default implementation always fails.
     * @param pin Base64 of the encoded server certificate.
     * @throws CertificateException
     */
    public void reportPinFailure(String pin) throws CertificateException {
        // throw null raises a NullPointerException, not a CertificateException, so callers see an
        // unchecked exception.
        throw null;
    }
}
