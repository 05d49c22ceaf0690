/*
 * Builds and caches the log folder layout under the app files directory. The root is
 * <filesDir>/log, and a complete subfolder and current.log sit inside it. Each path is computed on
 * first call and kept in a static field, so later calls ignore their Context.
 */
package us.renbenix.bigdata.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class Paths {
    private static final String LOG_FOLDER_NAME = "log";
    private static final String LOG_COMPLETE_FOLDER_NAME = "complete";
    private static final String LOG_FILE_NAME = "current.log";
    private static String mRootPath = null;
    private static String mCompleteFolder = null;
    private static String mCurrentLogFile = null;

    public static String getRootPath(Context context) {
        if (TextUtils.isEmpty(mRootPath)) {
            mRootPath = new StringBuilder(context.getFilesDir().getAbsolutePath())
                    .append(File.separator).append(LOG_FOLDER_NAME).toString();
        }
        return mRootPath;
    }

    public static String getCompleteFolder(Context context) {
        if (TextUtils.isEmpty(mCompleteFolder)) {
            // Built from getRootPath, so this also fills the root cache on first use.
            mCompleteFolder = new StringBuilder(getRootPath(context))
                    .append(File.separator).append(LOG_COMPLETE_FOLDER_NAME)
                    .toString();
        }
        return mCompleteFolder;
    }

    public static String getCurrentLogFile(Context context) {
        if (TextUtils.isEmpty(mCurrentLogFile)) {
            mCurrentLogFile = new StringBuilder(getRootPath(context))
                    .append(File.separator).append(LOG_FILE_NAME)
                    .toString();
        }
        return mCurrentLogFile;
    }

    /**
     * Returns only the file name, without the folder that getCurrentLogFile adds.
     */
    public static String getCurrentLogFileName() {
        return LOG_FILE_NAME;
    }
}
