/*
 * Checked exception carrying an IabResult; every constructor ends in the two-argument one, which
 * uses the result's message as the exception message.
 */
package us.renbenix.pay.googlepay;

public class PayException extends Exception {
    IabResult result;

    public PayException(IabResult r) {
        // No cause is attached here.
        this(r, null);
    }

    public IabResult getResult() { return result; }

    public PayException(int response, String message) {
        this(new IabResult(response, message));
    }
    public PayException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }
    public PayException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
