/*
 * Wraps a billing response code with a readable message; only code 0 counts as success, and the
 * message always includes IabHelper's description of the code.
 */
package us.renbenix.pay.googlepay;

public class IabResult {
    int code;
    String message;

    public IabResult(int response, String message) {
        code = response;
        // A blank or null message gives the description alone; otherwise the result reads like
        // "timeout (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDescription(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDescription(response) + ")";
        }
    }
    public String getMessage() {
        return message;
    }
    public int getResponse() {
        return code;
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    public boolean isSuccess() {
        return code == 0;
    }
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
