package us.renbenix.lite.adv.view;

/**
 * Why an ad failed to load: an error message and an integer error code.
 */
public interface AdInfo {

    String getErrorMessage();

    int getErrorCode();

}
