/*
 * Copies a task's picture into a sandbox original file whose path comes from the taken time. The
 * source is the first one present among raw data, file path, content uri and the in-memory
 * original bitmap. After the copy, the task's inputs are released. A picture without an effect is
 * then copied to its final save path, recorded as finished in the picture database and added to
 * the system image store. A picture with an effect is only recorded as editing. Any failure is
 * raised as a ProcessException that carries the task log.
 */
package us.renbenix.icecream.process;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.utils.FileUtils;
import us.renbenix.common.util.ImageOrientation;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.process.db.SystemDbHelper;

public class SaveStep extends ThreadedProcessStep {

    public SaveStep(Context context, StepCallback callback) {
        super(context, callback);
    }

    @Override
    protected void internalProcess(PictureProcessTask task) throws ProcessException {
        LogHelper.debug("SaveProcessStep internalProcess");
        PictureInfo info = task.getPictureInfo();
        String org = StorageUtils.getInstance().getImagePath(StorageUtils.ImageType.photoOrg, info.getTakenTime());
        task.appendLog("save[save to:" + org + "]");
        try {
            // Only the first non-null source is used, so a task holding both data and a uri is
            // saved from the data.
            if (task.getData() != null) {
                FileUtils.saveFile(task.getData(), org);
                task.appendLog("save[save by data success:" + (new File(org)).exists() + "]");
            } else if (task.getPath() != null) {
                FileUtils.copySingleFile(task.getPath(), org);
                task.appendLog("save[save by file uri success:" + (new File(org)).exists() + "]");
            } else if (task.getUri() != null) {
                InputStream inputStream = context.getContentResolver().openInputStream(task.getUri());
                if (inputStream != null) {
                    try {
                        // copyToFile reports a failed copy by its result, not by an exception
                        if (!FileUtils.copyToFile(inputStream, new File(org))) {
                            throw new IOException("copy to " + org + " fail");
                        }
                    } catch (Exception e) {
                        throw new ProcessException("input data uri read fail", task);
                    } finally {
                        FileUtils.closeSilently(inputStream);
                    }
                    // Only the uri branch reads orientation and flip back from the written file
                    // and stores them in the picture info.
                    ImageOrientation.Info orientationInfo = ImageOrientation.read(org);
                    task.getPictureInfo().setHorizontalFlip(orientationInfo.horizontalFlip);
                    task.getPictureInfo().setOrientation(orientationInfo.orientation);
                    task.appendLog("save[save by data uri success:" + (new File(org)).exists() + "]");
                } else {
                    throw new ProcessException("input data uri can not read", task);
                }
            } else {
                // The bitmap branch writes a JPEG at quality 100.
                BitmapUtils.saveJpeg(org, task.originalBitmap, 100);
                task.appendLog("save[save by bitmap:" + (new File(org)).exists() + "]");
            }
        } catch (IOException e) {
            throw new ProcessException("save org file to sandbox fail:" + e.toString(), task);
        }

        // Inputs are released once the sandbox file exists, so later steps must work from that
        // file.
        task.releaseInputs();

        if (!info.hasEffect()) {
            task.appendLog("save[no effect db]");
            try {
                FileUtils.copySingleFile(org, info.getSavePath());
            } catch (IOException e) {
                throw new ProcessException("copy sandbox org file to dcim fail:" + e.toString(), task);
            }
            PictureDbHelper.instance(context).insertPictureProcess(new PictureProcessInfo(info, PictureProcessInfo.ITEM_STATE_FINISHED));
            File saveFile = new File(info.getSavePath());
            // Registers the copied file with the system image store, using its file name and the
            // taken time.
            SystemDbHelper.addImage(context.getContentResolver(), saveFile.getName(), info.getTakenTime(), null, 0, saveFile);
        } else {
            task.appendLog("save[has effect db]");
            PictureDbHelper.instance(context).insertPictureProcess(new PictureProcessInfo(info, PictureProcessInfo.ITEM_STATE_EDITING));
        }
    }

}
