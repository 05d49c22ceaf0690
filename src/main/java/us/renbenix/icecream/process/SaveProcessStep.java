/*
 * Copies the request's original image into a sandbox file named from the taken time, then records
 * the picture in the database. The source is chosen in a fixed order: raw data, a file path taken
 * from the data URI, the content URI itself (whose EXIF orientation and flip are written to the
 * picture info), and finally the original bitmap. Without an effect, the sandbox file is copied to
 * the picture's save path, recorded with state 1 and registered with the system image database.
 * With an effect it is recorded with state 0; in both save chains this step is followed by the
 * original-size effect step.
 */
package us.renbenix.icecream.process;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import us.renbenix.common.log.L;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.FileUtils;
import us.renbenix.common.util.MediaUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.process.db.SystemDbHelper;

public class SaveProcessStep extends AbstractThreadProcessStep {

    public SaveProcessStep(Context appContext, IPictureProcessStepController controller) {
        super(appContext, controller);
    }

    @Override
    protected void internalProcess(PictureProcessRequest bean) throws StepExecuteException {
        L.d("SaveProcessStep internalProcess");
        PictureInfo info = bean.getPictureInfo();
        // The sandbox location depends only on the photoOrg type and the picture's taken time.
        String orgSavePath = StorageUtils.getInstance().getPictureSandBoxSavePath(StorageUtils.SandBoxPictureType.photoOrg, info.getTakenTime());

        //first save original file to sandbox
        bean.logProcess("save[save to:" + orgSavePath + "]");
        try {
            // The first available source wins, so raw data takes priority over any URI or bitmap
            // on the same request.
            if (bean.getData() != null) {
                FileUtils.saveFile(bean.getData(), orgSavePath);
                bean.logProcess("save[save by data success:" + new File(orgSavePath).exists() + "]");
            } else if (bean.getFilePathFromDataUri() != null) {
                FileUtils.copySingleFile(bean.getFilePathFromDataUri(), orgSavePath);
                bean.logProcess("save[save by file uri success:" + new File(orgSavePath).exists() + "]");
            } else if (bean.getDataUri() != null) {
                InputStream is = mAppContext.getContentResolver().openInputStream(bean.getDataUri());
                // openInputStream can return null, which is reported as its own failure.
                if (is == null) {
                    throw new StepExecuteException("input data uri can not read", bean);
                }
                try {
                    FileUtils.copyToFile(is, new File(orgSavePath));
                } catch (Exception e) {
                    // Any copy error is rethrown with the request log attached; the stream is
                    // still closed by the finally block.
                    throw new StepExecuteException("input data uri read fail", bean);
                } finally {
                    FileUtils.closeSilently(is);
                }
                // Orientation and flip are read from the saved copy, so the picture info matches
                // the file that was actually stored.
                final MediaUtils.ExifInfo exifInfo = MediaUtils.defineExifOrientation(orgSavePath);
                bean.getPictureInfo().setHorizontalFlip(exifInfo.flipHorizontal);
                bean.getPictureInfo().setOrientation(exifInfo.rotation);
                bean.logProcess("save[save by data uri success:" + new File(orgSavePath).exists() + "]");
            } else {
                // The bitmap is encoded at quality 100.
                BitmapUtils.saveBitmap(orgSavePath, bean.originalBitmap, 100);
                bean.logProcess("save[save by bitmap:" + new File(orgSavePath).exists() + "]");
            }
        } catch (IOException e) {
            throw new StepExecuteException("save org file to sandbox fail:" + e.toString(), bean);
        }

        //save to sandbox success, so release data
        bean.release();

        if (!info.hasEffect()) {
            //if no effect, then save db
            //save original file to dcim
            bean.logProcess("save[no effect db]");
            try {
                // The finished copy in the save path comes from the sandbox file, not from the
                // request's data.
                FileUtils.copySingleFile(orgSavePath, info.getSavePath());
            } catch (IOException e) {
                throw new StepExecuteException("copy sandbox org file to dcim fail:" + e.toString(), bean);
            }
            //save database
            PictureDbHelper.instance().insertPictureProcess(new PictureProcessInfo(info, 1));


            //scan dcim folder
            File file = new File(info.getSavePath());
            // The copied file is registered by its file name and the picture's taken time.
            SystemDbHelper.addImage(mAppContext.getContentResolver(), file.getName(), info.getTakenTime(), null, 0, file);
        } else {
            //record as still waiting for the effect step
            bean.logProcess("save[has effect db]");
            PictureDbHelper.instance().insertPictureProcess(new PictureProcessInfo(info, 0));
        }
    }
}
