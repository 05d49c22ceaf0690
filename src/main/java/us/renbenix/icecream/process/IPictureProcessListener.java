/*
 * Argument-less callback reporting whether processing succeeded or failed.
 */
package us.renbenix.icecream.process;

public interface IPictureProcessListener {
    public void onProcessSuccess();

    public void onProcessFail();
}
