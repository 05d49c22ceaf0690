package us.renbenix.icecream.process;

/**
 * Reports when a task finishes successfully and when saving it fails.
 */
public interface StateListener {

    void onSuccess();

    void onFail();

}
