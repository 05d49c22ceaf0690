/*
 * Carries one picture job through the pipeline: its PictureInfo, its input as bytes, a URI or a
 * bitmap, reuse flags, listeners, and a changing state and log. Builder checks the inputs; steps
 * add to the log through logProcess, and fail or success set the final state and print the log
 * when logging is on. release drops the large inputs but keeps pictureInfo, the listeners and the
 * log.
 */
package us.renbenix.icecream.process;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import us.renbenix.common.log.L;
import us.renbenix.icecream.process.data.PictureInfo;

/**
 * 拍照相关的参数
 */
public class PictureProcessRequest {
    static final int TYPE_PREVIEW = 0;
    static final int TYPE_PREVIEW_SMALL = 1;
    static final int TYPE_PREVIEW_AND_SAVE = 2;
    static final int TYPE_SAVE = 3;
    static final int TYPE_INTENT_REQUEST = 4;

    public enum State {
        processing,canceled,success,fail
    }

    /**
     * Builder never sets type, so it stays TYPE_PREVIEW unless package code assigns another of the
     * constants above.
     */
    int type = TYPE_PREVIEW;
    private final PictureInfo pictureInfo;
    private byte[] data;
    private Uri dataUri;
    //dataUri对应的文件路径
    private String filePathFromDataUri;
    boolean reuseData;
    boolean reuseLut;
    Bitmap originalBitmap;
    Bitmap effectBitmap;
    private IPictureProcessListener processListener;
    private IPicturePreviewListener previewListener;
    /**
     * Starts as processing; cancel, fail and success each overwrite it unconditionally, so a later
     * fail or success replaces canceled.
     */
    State mState = State.processing;
    Exception mFailException;
    private StringBuilder processLog = new StringBuilder();

    void logProcess(String log) {
        // Each entry ends with "->" and a newline, so the dumped log reads as a chain of steps.
        processLog.append(log).append("->\n");
    }

    String getProcessLog() {
        return processLog.toString();
    }

    public State getProcessState() {
        return mState;
    }

    public void cancel() {
        mState = State.canceled;
    }

    public void setProcessListener(IPictureProcessListener listener) {
        processListener = listener;
    }

    public void setPreviewListener(IPicturePreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public Exception getFailException() {
        return mFailException;
    }

    public boolean isFailByNoEnoughSpace() {
        // True only when an exception is recorded and its message contains the substring ENOSPC; a
        // null or empty message gives false.
        return mFailException != null && !TextUtils.isEmpty(mFailException.getMessage()) && mFailException.getMessage().contains("ENOSPC");
    }

    //TODO 要不要加入process/fail state守护，防止空handle
    void fail(Exception exception) {
        // The exception is stored before the state changes, so a reader that sees fail can also
        // read the cause.
        mFailException = exception;
        mState = State.fail;

        dumpProcessLog();
    }

    void success() {
        mState = State.success;

        dumpProcessLog();
    }

    //TODO 正式版本要不要去掉此类Log dump
    private void dumpProcessLog() {
        // Printing happens only when logging is enabled and at least one entry was logged.
        if(L.isLogEnable()) {
            String processLog = getProcessLog();
            if (!TextUtils.isEmpty(processLog)) {
                L.it("picProcess", processLog);
            }
        }
    }

    void setData(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    Uri getDataUri() {
        return dataUri;
    }

    String getFilePathFromDataUri() {
        return filePathFromDataUri;
    }

    PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    IPicturePreviewListener getPreviewListener() {
        return previewListener;
    }

    IPictureProcessListener getProcessListener() {
        return processListener;
    }

    /**
     * Dropping the byte array, URI and bitmaps lets them be reclaimed; pictureInfo,
     * filePathFromDataUri, the listeners and the log remain usable.
     */
    void release() {
        data = null;
        dataUri = null;
        originalBitmap = null;
        effectBitmap = null;
    }

    private PictureProcessRequest(Builder builder) {
        pictureInfo = builder.pictureInfo;
        data = builder.data;
        dataUri = builder.dataUri;
        filePathFromDataUri = builder.filePathFromDataUri;
        reuseData = builder.reuseData;
        reuseLut = builder.reuseLut;
        originalBitmap = builder.originalBitmap;
        effectBitmap = builder.effectBitmap;
        previewListener = builder.previewListener;
        processListener = builder.processListener;
    }

    public static class Builder {
        PictureInfo pictureInfo;
        byte[] data;
        Uri dataUri;
        String filePathFromDataUri;
        boolean reuseData;
        boolean reuseLut;
        Bitmap originalBitmap;
        Bitmap effectBitmap;
        IPicturePreviewListener previewListener;
        IPictureProcessListener processListener;

        public Builder pictureInfo(PictureInfo pictureInfo) {
            this.pictureInfo = pictureInfo;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder dataUri(Uri dataUri) {
            this.dataUri = dataUri;
            return this;
        }

        public Builder filePathFromDataUri(String filePath) {
            filePathFromDataUri = filePath;
            return this;
        }

        public Builder reuseData(boolean reuse) {
            reuseData = reuse;
            return this;
        }

        public Builder reuseLut(boolean reuse) {
            reuseLut = reuse;
            return this;
        }

        public Builder originalBitmap(Bitmap bitmap) {
            originalBitmap = bitmap;
            return this;
        }

        public Builder effectBitmap(Bitmap bitmap) {
            effectBitmap = bitmap;
            return this;
        }

        public Builder previewListener(IPicturePreviewListener listener) {
            previewListener = listener;
            return this;
        }

        public Builder processListener(IPictureProcessListener listener) {
            processListener = listener;
            return this;
        }

        public PictureProcessRequest build() {
            if(pictureInfo == null) {
                throw new RuntimeException("picture process request must have pictureInfo");
            }
            // The check needs at least one of data, dataUri or originalBitmap; filePathFromDataUri
            // or effectBitmap alone is not enough, and a missing pictureInfo is rejected first.
            if(data == null && dataUri == null && originalBitmap == null) {
                throw new RuntimeException("picture process request must have at least data or original bitmap");
            }
            return new PictureProcessRequest(this);
        }
    }
}
