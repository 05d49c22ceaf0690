/*
 * Receives a step's outcome for a task: either an exception or completion.
 */
package us.renbenix.icecream.process;

interface StepCallback {

    void onError(ProcessStep step, PictureProcessTask task, Exception ex);

    void onComplete(PictureProcessTask task, ProcessStep step);
}
