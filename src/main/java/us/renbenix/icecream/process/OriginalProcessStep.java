/*
 * Renders the full-size effect picture for a task on this step's worker thread, using one engine
 * that initResource creates on first use and releaseResource frees. internalProcess loads the
 * original file, then sets size, crop, orientation, the effect (either a dynamic effect string or
 * LUT-based settings), the watermark and optional square padding, and writes the result to the
 * save path. It also writes a share copy whose short side is at most 1080 pixels. Last, it records
 * the state in the app database, registers the file with the system media store, makes a thumbnail
 * and deletes the picture's id directory. Tasks without an effect only get that directory deleted.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.utils.FileUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.process.db.SystemDbHelper;
import us.renbenix.pghelixengine.OrientationHelper;
import us.renbenix.pghelixengine.PGHelixEngine;

class OriginalProcessStep extends ThreadedProcessStep {

    /**
     * Created on the worker thread by initResource and kept for later tasks on that thread;
     * ThreadedProcessStep calls releaseResource when the worker thread finishes, which sets this
     * back to null.
     */
    private PGHelixEngine engine;

    OriginalProcessStep(Context context, StepCallback stepCallback) {
        super(context, stepCallback);
    }

    @Override
    protected void releaseResource() {
        // The null check makes repeated releases harmless, so releaseResource can run even if no
        // task ever initialised the engine.
        if (engine != null) {
            LogHelper.log("destroy original resource:" + Thread.currentThread());
            engine.release();
            engine = null;
        }
    }

    @Override
    protected void initResource() {
        // initResource runs before every task, so this check keeps a single engine for the life of
        // the worker thread instead of rebuilding it per picture.
        if (engine == null) {
            LogHelper.log("init original resource:" + Thread.currentThread());
            engine = new PGHelixEngine();
            // The init path is built from the shader directory returned by StorageUtils for this
            // context.
            engine.init(true, StorageUtils.getInstance().getShaderDir(context) + "load_background.jpg");
        }
    }

    @Override
    protected void internalProcess(PictureProcessTask task) throws ProcessException {
        PerfTracer tracer = new PerfTracer();
        tracer.start();
        LogHelper.d("OKTest", "step1");
        task.appendLog("OriginalSizeEffectProcessStep begin");
        final PictureInfo pictureInfo = task.getPictureInfo();
        // With no effect nothing is rendered; only the id directory keyed by taken time is
        // removed, any failure there is swallowed, and the early return still leads to onComplete
        // in ThreadedProcessStep.
        if (!pictureInfo.hasEffect()) {
            try {
                long userId = pictureInfo.getTakenTime();
                String dir = StorageUtils.getInstance().getIdDir(userId);
                FileUtils.deleteFile(dir);
                task.appendLog("orgDel[" + dir + "]");
            } catch (Exception ex) {
                // do nothing
            }
            return;
        }

        //check original file
        String orgPath = StorageUtils.getInstance().getImagePath(StorageUtils.ImageType.photoOrg, pictureInfo.getTakenTime());
        File fImgs = new File(orgPath);
        // A ProcessException thrown here reaches ThreadedProcessStep, which reports it through
        // onError instead of onComplete.
        if (!fImgs.exists()) {
            //显然原片被删除了
            task.appendLog("fail path[" + orgPath + "]");
            throw new ProcessException("not org file,how to make effect", task);
        }

        long startTime = System.currentTimeMillis();
        // The effect looked up by key drives the dynamic and LUT branches below and the blur
        // string in the square-padding stage.
        Effect effect = EffectManager.getInstance().getEffect(pictureInfo.getEffectKey());

        //1.输入图片
        File file = new File(orgPath);
        // The input must be an existing, writable regular file; the exception message carries each
        // of the three flags so a failed check can be told apart in the log.
        if (!(file.isFile() && file.exists() && file.canWrite())) {
            String info;
            info = file.getAbsolutePath() + ", isFile:" + file.isFile() + ", exist:" + file.exists() + ", canWrite:"
                    + file.canWrite();
            throw new ProcessException("OriginalSizeEffectProcessStep: Input file error!" + info, task);
        }

        boolean setInputColorSpaceOK;
        // Records which decoder went first, 1 for JPEG and 0 for PNG, so the retry below can pick
        // the other one.
        int isJpegPath = 1;
        if (task.getPictureInfo().isPngType()) {
            setInputColorSpaceOK = engine.setInputPngPath(orgPath);
            isJpegPath = 0;
        } else {
            setInputColorSpaceOK = engine.setInputJpegPath(orgPath, 1);
        }
        LogHelper.d("OKTest", "step2");

        // Retry with the other decoder if the first one failed
        if (!setInputColorSpaceOK) {
            // For example, a file flagged as PNG that setInputPngPath rejects is tried again with
            // setInputJpegPath; the step throws only when both decoders fail.
            if (isJpegPath != 0) {
                setInputColorSpaceOK = engine.setInputPngPath(orgPath);
            } else {
                setInputColorSpaceOK = engine.setInputJpegPath(orgPath, 1);
            }
        }
        LogHelper.d("OKTest", "step3");

        tracer.mark("SetInputImage");
        if (!setInputColorSpaceOK) {
            String info;
            info = file.getAbsolutePath() + ", isFile:" + file.isFile() + ", exist:" + file.exists() + ", canWrite:"
                    + file.canWrite();
            throw new ProcessException("OriginalSizeEffectProcessStep: SetInputImageByJpegPath error!" + info, task);
        }

        int adjustWidth;
        int adjustHeight;

        // Example: a 4000x3000 picture with clip ratio 0.75 gives 3000x3000 at orientation 0, and
        // round(4000*0.75)=3000 as the height at 90; with ratio 1 and orientation 90 it gives
        // 3000x4000, so the engine sizes match the rotated output.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            adjustWidth = Math.round(pictureInfo.getPictureSize().getWidth() * pictureInfo.getClip().getRatio());
            adjustHeight = pictureInfo.getPictureSize().getHeight();
        } else {
            adjustWidth = pictureInfo.getPictureSize().getHeight();
            //noinspection SuspiciousNameCombination
            adjustHeight = Math.round(pictureInfo.getPictureSize().getWidth() * pictureInfo.getClip().getRatio());
        } //被裁减后的图片原始宽高是未旋转的宽高，但是只支持先裁剪再旋转，之后旋转的图片高宽需要进行交换

        //在顺时针旋转的过程中,输入的图像较长边会变为较短边,此时CutRect函数裁剪框也需要相应的更改

        //2.输入通用调整
        engine.setAdjustSize(adjustWidth, adjustHeight);
        LogHelper.d("OKTest", "step4");
        tracer.mark("SetSizeForAdjustInput");

        // 裁剪
        if (pictureInfo.getClip().isClipped()) {
            // The clip offset goes on the x axis for sensor orientation 270 and any unlisted
            // value, and on the y axis for 0 and 180; 0 and the fallback use the reverse offset,
            // while 270 and 180 use the plain offset.
            if (pictureInfo.getSensorOrientation() == 270) {
                engine.setCutRect(pictureInfo.getClip().getOffset(), 0.0f, pictureInfo.getClip().getRatio(), 1.0f);
            } else if (pictureInfo.getSensorOrientation() == 0) {
                engine.setCutRect(0.0f, pictureInfo.getClip().getReverseOffset(), 1.0f, pictureInfo.getClip().getRatio());
            } else if (pictureInfo.getSensorOrientation() == 180) {
                engine.setCutRect(0.0f, pictureInfo.getClip().getOffset(), 1.0f, pictureInfo.getClip().getRatio());
            } else {
                engine.setCutRect(pictureInfo.getClip().getReverseOffset(), 0.0f, pictureInfo.getClip().getRatio(), 1.0f);
            }
        } else {
            // An unclipped picture uses the whole frame.
            engine.setCutRect(0.0f, 0.0f, 1.0f, 1.0f);
        }

        // Rotation and horizontal flip are combined into a single engine orientation value.
        engine.setOrientation(
                OrientationHelper.getOrientationForRotationWithFlip(pictureInfo.getOrientation(), pictureInfo.isHorizontalFlip()));

        LogHelper.d("OKTest", "step5");

        //5.效果
        if (effect.dynamic) {
            // Dynamic branch: engine state is reset before the effect string and up to two
            // textures are applied, each texture at the index its source names.
            engine.resetAll();
            engine.setEffect(effect.alternateParams);
            Effect.TextureSource source = effect.primaryTexture;
            if (source != null) {
                //noinspection ConstantConditions
                engine.setTexture(source.getIndex(), source.resolvePath(context));
            }
            source = effect.secondaryTexture;
            if (source != null) {
                //noinspection ConstantConditions
                engine.setTexture(source.getIndex(), source.resolvePath(context));
            }

            // A stored strength of -1 falls back to the effect's own intensity, while 0 or more is
            // used as is.
            engine.setEffectStrength(pictureInfo.getEffectFilterStrength() >= 0 ? pictureInfo.getEffectFilterStrength() : effect.intensity);
        } else {
            // LUT branch: the dynamic effect is cleared, and the other settings are scaled by the
            // picture strength.
            engine.clearEffect();

            // lut
            engine.setLutBitmap(effect.getBitmap(), EffectManager.getLutMode(effect.key));

            // Unlike the dynamic branch, a negative stored strength becomes 0 here. Example:
            // strength 60 gives ratio 0.6, so a skin-soften strength of 50 becomes 30; a negative
            // effect strength is clamped to 0 first.
            int strength = pictureInfo.getEffectFilterStrength() >= 0 ? pictureInfo.getEffectFilterStrength() : 0;
            float ratio = strength / 100f;
            //noinspection ConstantConditions
            if (effect.getBitmap() == null) {
                // Without a LUT bitmap the LUT strength is forced to 0, whatever strength the
                // picture asks for.
                engine.setLutStrength(0);
            } else {
                engine.setLutStrength(strength);
            }

            // 美肤
            engine.setSkinSoften((int) ((effect.skinSoftenStrength < 0 ? 0 : effect.skinSoftenStrength) * ratio));

            // 锐化
            engine.setSharpness((int) ((effect.sharpnessStrength < 0 ? 0 : effect.sharpnessStrength) * ratio));

            // 暗角
            if (effect.getParams() != null) {
                // Only the vignette angle is scaled by the ratio; offset, radius, softness and
                // strength are passed unscaled.
                Effect.EffectParams params = effect.getParams();
                engine.setVignette((int) (params.angle * ratio), params.offsetX, params.offsetY, params.radius,
                        params.softness, params.strength);
            } else {
                // Zeros are set explicitly because the engine is reused from earlier tasks.
                engine.setVignette(0, 0, 0, 0, 0, 0);
            }

            // 叠加图
            if (effect.getImageAsset() != null) {
                Effect.ImageAsset imageAsset = effect.getImageAsset();
                // The blend strength is scaled by the ratio, and the overlay image is read from
                // the asset's cached path for this context.
                engine.setBlendStrength((int) (imageAsset.strength * ratio));
                //noinspection ConstantConditions
                engine.setBlendImage(imageAsset.getCachedPath(context), imageAsset.getBlendMode());
            } else {
                // With no image asset the blend strength is set to 0, again because the engine is
                // shared across tasks.
                engine.setBlendStrength(0);
            }
        }

        tracer.mark("SetEffect");
        LogHelper.d("OKTest", "step6");
        //7.水印
        if (!TextUtils.isEmpty(pictureInfo.getWaterMarkPath())) {
            // Watermark placement depends on the orientation of the adjusted size. Example:
            // 4000x3000 gives ratio 0.75*0.165=0.12375, so the first parameter is
            // 0.98-0.12375=0.85625; for 3000x4000 the fourth parameter is 0.12375 instead.
            engine.setWatermark(pictureInfo.getWaterMarkPath(), PGHelixEngine.BlendMode.PG_BlendNormal);
            engine.setWatermarkStrength(100);
            if (adjustWidth > adjustHeight) {
                float ratio = (adjustHeight / (float) adjustWidth) * 0.165f;
                engine.setWatermarkParams(0.98f - ratio, 0.02f, ratio, 0.165f, 0.0f, 0.0f);
            } else {
                float ratio = (adjustWidth / (float) adjustHeight) * 0.165f;
                engine.setWatermarkParams(0.815f, 0.02f, 0.165f, ratio, 0.0f, 0.0f);
            }
            LogHelper.d("OKTest", "step7");
        } else {
            // Strength 0 is set explicitly because the engine is reused, so settings from an
            // earlier task remain on it.
            engine.setWatermarkStrength(0);
            LogHelper.d("OKTest", "step8");
        }

        tracer.mark("SetWatermark");

        //8.输出图片
        task.appendLog("orgProcess[make begin:" + System.currentTimeMillis());
        // Output is projected at the adjusted size with aspect projection turned off.
        engine.setAspectProjection(false, adjustWidth, adjustHeight);
        LogHelper.d("OKTest", "step9");
        tracer.mark("SetParamForSquareImage");
        // First render: the cropped, rotated and filtered picture with its watermark.
        engine.run();
        LogHelper.d("OKTest", "step10");
        tracer.mark("RunPGHelixEngine 1");
        // Square output has two paths: an instaColor of exactly 0 builds a blurred background, and
        // any other value pads with a solid color.
        if (pictureInfo.isInstaSize()) {
            if (pictureInfo.getInstaColor() == 0) {
                // The sharp first render is saved to the temp path, then applied as a watermark
                // layer over a blurred copy that is scaled into the square.
                String tmpPath = StorageUtils.getInstance().getTempInstaPath();
                // 将当前结果保存到临时路径, 进行模糊处理
                engine.writeOutputToJpeg(tmpPath, 95);

                engine.setEffectStrength(100);
                if (effect.dynamic) {
                    engine.setEffect(effect.alternateParams
                            + "|Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
                } else {
                    engine.setEffect("Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength>"
                            + "<BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
                }

                // The square side is the shorter side; for example, 4000x3000 gives 3000.
                int InstaSize = adjustWidth < adjustHeight ? adjustWidth : adjustHeight;
                engine.setWatermarkStrength(0);
                engine.run();
                engine.swapOutputToInput();
                LogHelper.d("OKTest", "step11");
                tracer.mark("SetOutputImage2Input");
                engine.setAdjustSize(InstaSize, InstaSize);
                engine.resetAll();
                engine.clearEffect();
                engine.setNormalOrientation();
                engine.resetCutRect();
                engine.setWatermark(tmpPath, PGHelixEngine.BlendMode.PG_BlendNormal);
                engine.setWatermarkStrength(100);
                float aspect = (float) adjustWidth / (float) adjustHeight;
                // Placement of the sharp layer inside the square. Example: 4000x3000 gives a y
                // offset of (4000-3000)/4000/2=0.125 and a height of 0.75; 3000x4000 gives an x
                // offset of 0.125 and a width equal to the aspect, 0.75. Ratios that RatioUtils
                // treats as 1:1 use the fixed 0.05 and 0.9 values.
                if (RatioUtils.is1b1(aspect)) {
                    engine.setWatermarkParams(0.05f, 0.05f, 0.9f, 0.9f, 0.0f, 0.0f);
                } else if (adjustWidth > adjustHeight) {
                    engine.setWatermarkParams(0.000f, (adjustWidth - adjustHeight) / (float) adjustWidth / 2.0f, 1.0f,
                            adjustHeight / (float) adjustWidth, 0.0f, 0.0f);
                } else if (adjustWidth < adjustHeight) {
                    engine.setWatermarkParams((adjustHeight - adjustWidth) / (float) adjustHeight / 2.0f, 0.000f, aspect, 1.0f, 0.0f,
                            0.0f);
                }
                LogHelper.d("OKTest", "step12");
                engine.run();
                LogHelper.d("OKTest", "step13");
                tracer.mark("RunPGHelixEngine 2");
                // The sizes are replaced with the square side so that the share scaling below
                // works from the square's dimensions.
                adjustHeight = InstaSize;
                adjustWidth = InstaSize;
            } else {
                // Solid-color path: the previous output becomes the input for a square render, the
                // background is black only for exactly 0xFF000000 and white for any other value,
                // and aspect projection uses the pre-square size.
                int InstaSize = adjustWidth < adjustHeight ? adjustWidth : adjustHeight;
                engine.swapOutputToInput();
                LogHelper.d("OKTest", "step11");
                tracer.mark("SetOutputImage2Input");
                engine.setAdjustSize(InstaSize, InstaSize);
                if (pictureInfo.getInstaColor() == 0xFF000000) {
                    engine.setBackgroundColor(0, 0, 0);
                } else {
                    engine.setBackgroundColor(255, 255, 255);
                }
                engine.resetAll();
                engine.clearEffect();
                engine.setNormalOrientation();
                engine.resetCutRect();
                engine.setWatermarkStrength(0);
                engine.setAspectProjection(true, adjustWidth, adjustHeight);
                LogHelper.d("OKTest", "step12");
                engine.run();
                LogHelper.d("OKTest", "step13");
                tracer.mark("RunPGHelixEngine 2");
                adjustHeight = InstaSize;
                adjustWidth = InstaSize;
            }
        }

        // Every path ends here, writing the final render to the save path at quality 95.
        engine.writeOutputToJpeg(pictureInfo.getSavePath(), 95);
        LogHelper.d("OKTest", "step14");
        tracer.mark("GetOutputToJpegPath");
        task.appendLog("orgProcess[make end:" + System.currentTimeMillis());

        //生成1080分辨率用于分享
        float scaleX = 1080f / Math.min(adjustWidth, adjustHeight);
        // Example: a 3000x3000 result gives scaleX 0.36, so a 1080x1080 copy is rendered; a
        // 1000-pixel short side gives 1.08, so the saved file is copied unchanged. A failed copy
        // is only logged.
        if (scaleX >= 1.0f) {
            try {
                FileUtils.copySingleFile(pictureInfo.getSavePath(), StorageUtils.getInstance().getLastSharePath());
            } catch (IOException e) {
                LogHelper.logException(e);
            }
        } else {
            // The saved output is fed back in with all effects, crop, orientation and watermark
            // cleared, so only the scale changes; the copy is written at quality 90.
            engine.swapOutputToInput();
            engine.resetAll();
            engine.clearEffect();
            engine.setNormalOrientation();
            engine.resetCutRect();
            engine.setWatermarkStrength(0);
            engine.setAdjustSize((int) (adjustWidth * scaleX), (int) (adjustHeight * scaleX));
            engine.setAspectProjection(false, adjustWidth, adjustHeight);
            engine.run();
            engine.writeOutputToJpeg(StorageUtils.getInstance().getLastSharePath(), 90);
        }
        task.appendLog("orgProcess[make share:" + System.currentTimeMillis());
        // Orientation is reset to 0 because setOrientation already applied the rotation during
        // rendering, and the database update below stores this value together with state 1 and the
        // elapsed milliseconds.
        pictureInfo.setOrientation(0);
        /**
         * 4.通知数据库更新原始照片的状态
         */
        PictureDbHelper.instance(context)
                .updatePictureProcessState(pictureInfo.getTakenTime(), pictureInfo.getOrientation(), 1,
                        Long.valueOf(System.currentTimeMillis() - startTime).intValue());
        /**
         * 5.通知系统数据库更新图片
         */
        File saveFile = new File(pictureInfo.getSavePath());
        // The media store registration uses saveImage on Android 11 (API R) and later, and
        // addImage on earlier versions. Because both run in the same try, a failure there also
        // skips the thumbnail, which is made from the share file. Exceptions are printed but do
        // not fail the step.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SystemDbHelper.saveImage(context.getContentResolver(), saveFile.getName(), pictureInfo.getTakenTime(), null, 0, saveFile);
            } else {
                SystemDbHelper.addImage(context.getContentResolver(), saveFile.getName(), pictureInfo.getTakenTime(), null, 0, saveFile);
            }
            task.appendLog("orgProcess[update db:" + System.currentTimeMillis());

            BitmapUtils.saveScaledJpeg(StorageUtils.getInstance().getLastSharePath(), BitmapUtils.getThumbnailSize(),
                    StorageUtils.getInstance().getLastThumbnailPath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The id directory is deleted last, even if registration failed; errors are printed and
        // the step still completes.
        try {
            long userId = pictureInfo.getTakenTime();
            String dir = StorageUtils.getInstance().getIdDir(userId);
            FileUtils.deleteFile(dir);
            task.appendLog("orgDel[" + dir + "]");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The tracer reports the marks recorded above.
        tracer.finish("End");
    }
}
