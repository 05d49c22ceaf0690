/*
 * Holds one picture processing request: its PictureInfo, input sources (byte data, content uri,
 * file path or an original bitmap), the bitmaps produced along the way, its listeners, a state and
 * a text log. Builder checks the inputs and is the only way to construct a task. Fields without
 * modifiers are read and written directly by the process steps in this package; for example, the
 * preview steps set originalBitmap, resultBitmap, originalReady and filterApplied. The state
 * starts at processing, and succeed and fail set a final state and write the log.
 */
package us.renbenix.icecream.process;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import us.renbenix.common.log.LogHelper;
import us.renbenix.icecream.process.data.PictureInfo;

public class PictureProcessTask {
    final private PictureInfo pictureInfo;
    private byte[] data;
    private Uri uri;
    private String path;
    Bitmap originalBitmap;
    Bitmap resultBitmap;

    private BitmapResultListener callback;
    private StateListener listener;

    /**
     * True once originalBitmap holds the prepared input; the shown render steps then skip giving
     * the engine its input again.
     */
    boolean originalReady;
    /**
     * Set when a LUT was already applied while making originalBitmap, so the effect pass does not
     * apply it a second time.
     */
    boolean filterApplied;

    int progress = 0;

    Exception exception;

    /**
     * cancel, succeed and fail each overwrite this without checking the current value.
     */
    TaskState state = TaskState.processing;

    private StringBuilder log = new StringBuilder();

    /**
     * Writes the whole log under the "picProcess" tag, and only when logging is on and something
     * was appended.
     */
    private void flushLog() {
        if (LogHelper.isEnabled()) {
            String logStr = getLog();
            if (!TextUtils.isEmpty(logStr)) {
                LogHelper.log("picProcess", logStr);
            }
        }
    }

    /**
     * Only changes the state; nothing here interrupts a step that is already running.
     */
    public void cancel() {
        state = TaskState.canceled;
    }

    void fail(Exception exception) {
        this.exception = exception;
        state = TaskState.fail;
        flushLog();
    }

    byte[] getData() {
        return data;
    }

    Uri getUri() {
        return uri;
    }

    public Exception getException() {
        return exception;
    }

    String getPath() {
        return path;
    }

    PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    BitmapResultListener getCallback() {
        return callback;
    }

    StateListener getListener() {
        return listener;
    }

    String getLog() {
        return log.toString();
    }

    public TaskState getState() {
        return state;
    }

    /**
     * ENOSPC is the POSIX error name for no space left on the device. A null or empty message
     * counts as false.
     */
    public boolean isNoSpaceError(){
        if(exception!=null&&!TextUtils.isEmpty(exception.getMessage())){
            return exception.getMessage().contains("ENOSPC");
        }else{
            return false;
        }
    }


    /**
     * Each entry ends with "->" and a newline, so appendLog("a") then appendLog("b") gives
     * "a->\nb->\n".
     */
    void appendLog(String log) {
        this.log.append(log).append("->\n");
    }

    /**
     * Drops the references to the inputs and bitmaps without recycling the bitmaps. path and
     * pictureInfo are kept.
     */
    void releaseInputs() {
        data = null;
        uri = null;
        originalBitmap = null;
        resultBitmap = null;
    }

    public void setCallback(BitmapResultListener callback) {
        this.callback = callback;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    void succeed() {
        state = TaskState.success;
        flushLog();
    }

    /**
     * Copies every builder field; state, progress and log start at their field defaults.
     */
    private PictureProcessTask(Builder builder) {
        pictureInfo = builder.pictureInfo;
        data = builder.data;
        uri = builder.uri;
        path = builder.path;
        originalReady = builder.originalReady;
        filterApplied = builder.filterApplied;
        originalBitmap = builder.originalBitmap;
        resultBitmap = builder.resultBitmap;
        callback = builder.callback;
        listener = builder.listener;

    }

    public static class Builder {
        byte[] data;
        Uri uri;
        String path;
        Bitmap originalBitmap;
        Bitmap resultBitmap;
        PictureInfo pictureInfo;
        BitmapResultListener callback;
        StateListener listener;
        boolean originalReady;
        boolean filterApplied;

        public Builder() {
        }

        /**
         * A path alone does not pass the input check: data, uri or originalBitmap must be set.
         */
        public PictureProcessTask build() {
            if (pictureInfo == null) {
                throw new RuntimeException("picture process request must have pictureInfo");
            }

            if (data == null && uri == null && originalBitmap == null) {
                throw new RuntimeException("picture process request must have at least data or original bitmap");
            }

            return new PictureProcessTask(this);
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setResultBitmap(Bitmap resultBitmap) {
            this.resultBitmap = resultBitmap;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setOriginalBitmap(Bitmap originalBitmap) {
            this.originalBitmap = originalBitmap;
            return this;
        }

        public Builder setPictureInfo(PictureInfo pictureInfo) {
            this.pictureInfo = pictureInfo;
            return this;
        }

        public Builder setCallback(BitmapResultListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(StateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOriginalReady(boolean originalReady) {
            this.originalReady = originalReady;
            return this;
        }

        public Builder setFilterApplied(boolean filterApplied) {
            this.filterApplied = filterApplied;
            return this;
        }
    }

    public enum TaskState {
        processing,
        canceled,
        success,
        fail
    }
}
