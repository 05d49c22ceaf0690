/*
 * Step failure whose message appends the request's process log after a newline.
 */
package us.renbenix.icecream.process;

import androidx.annotation.NonNull;

class StepExecuteException extends Exception {

    StepExecuteException(String message, @NonNull PictureProcessRequest bean) {
        super(message + "\n" + bean.getProcessLog());
    }
}
