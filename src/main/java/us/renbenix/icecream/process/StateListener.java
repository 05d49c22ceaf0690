package us.renbenix.icecream.process;

/**
 * Reports when work starts and when it is canceled.
 */
public interface StateListener {

    void onStart();

    void onCanceled();

}
