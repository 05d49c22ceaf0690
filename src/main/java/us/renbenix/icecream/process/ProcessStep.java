/*
 * One processing stage that accepts a task; ThreadedProcessStep runs it asynchronously.
 */
package us.renbenix.icecream.process;

interface ProcessStep {

    void execute(final PictureProcessTask task);

}
