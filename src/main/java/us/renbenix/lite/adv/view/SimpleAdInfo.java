/*
 * Holds an error code and message, both fixed by the constructor, which takes the code first and
 * the message second.
 */
package us.renbenix.lite.adv.view;

public class SimpleAdInfo implements AdInfo {
    private int errorCode;
    private String errorMessage;

    public SimpleAdInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }
}
