package us.renbenix.icecream.process;

/**
 * process step exception, message carries the task log
 */
class ProcessException extends Exception {
    /**
     * The task log is appended after a newline so each failure carries the steps taken up to it.
     */
    ProcessException(String errorMessage, PictureProcessTask task) {
        super(errorMessage + "\n" + task.getLog());
    }
}
