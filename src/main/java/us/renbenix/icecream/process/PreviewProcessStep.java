/*
 * Renders a preview from a task's in-memory original bitmap on this step's own worker thread and
 * writes it as a JPEG to the picture's save path. It repeats the watermark and square-padding
 * stages of OriginalProcessStep, but applies no crop, rotation or filter. Tasks without an
 * original bitmap are skipped, and ThreadedProcessStep still reports them complete.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.text.TextUtils;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.pghelixengine.PGHelixEngine;

class PreviewProcessStep extends ThreadedProcessStep {

    private PGHelixEngine engine;

    PreviewProcessStep(Context context, StepCallback stepCallback) {
        super(context, stepCallback);
    }

    /**
     * Requires an initialised engine and a non-null bitmap; ThreadedProcessStep runs initResource
     * before internalProcess, and internalProcess checks the bitmap.
     */
    private void renderPreview(PictureProcessTask task) {

        int width = task.originalBitmap.getWidth();
        int height = task.originalBitmap.getHeight();
        PictureInfo pictureInfo = task.getPictureInfo();

        // The bitmap is used at its own size with normal orientation and the full cut rect, so the
        // preview keeps the bitmap's framing.
        engine.setInputBitmap(task.originalBitmap);
        engine.setAdjustSize(task.originalBitmap.getWidth(), task.originalBitmap.getHeight());
        engine.setOrientation(PGHelixEngine.Orientation.PG_OrientationNormal);
        engine.setCutRect(0, 0, 1.0f, 1.0f);

        if (!TextUtils.isEmpty(pictureInfo.getWaterMarkPath())) {
            engine.setWatermark(pictureInfo.getWaterMarkPath(), PGHelixEngine.BlendMode.PG_BlendNormal);
            engine.setWatermarkStrength(100);
            // Same placement as the full-size step. Example: a 1080x1440 bitmap gives ratio
            // 0.75*0.165=0.12375 as the fourth parameter, while 1440x1080 gives a first parameter
            // of 0.98-0.12375=0.85625.
            if (width > height) {
                float ratio = (height / (float) width) * 0.165f;
                engine.setWatermarkParams(0.98f - ratio, 0.02f, ratio, 0.165f, 0.0f, 0.0f);
            } else {
                float ratio = (width / (float) height) * 0.165f;
                engine.setWatermarkParams(0.815f, 0.02f, 0.165f, ratio, 0.0f, 0.0f);
            }
        } else {
            // Explicit 0 because the engine is reused across tasks on this thread.
            engine.setWatermarkStrength(0);
        }

        engine.setAspectProjection(false, width, height);

        engine.run();

        // An instaColor of exactly 0 takes the blurred-background path, and any other value takes
        // the solid-color path.
        if (pictureInfo.isInstaSize()) {
            if (pictureInfo.getInstaColor() == 0) {
                String tmpPath = StorageUtils.getInstance().getTempInstaPath();
                // 将当前结果保存到临时路径, 进行模糊处理
                engine.writeOutputToJpeg(tmpPath, 95);

                engine.setEffectStrength(100);
                engine.setEffect(
                        "Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");

                // Square side is the shorter side; for example, 1440x1080 gives 1080.
                int InstaSize = width < height ? width : height;
                engine.setWatermarkStrength(0);
                engine.run();
                engine.swapOutputToInput();
                engine.setAdjustSize(InstaSize, InstaSize);
                engine.resetAll();
                engine.clearEffect();
                engine.setNormalOrientation();
                engine.resetCutRect();
                engine.setWatermark(tmpPath, PGHelixEngine.BlendMode.PG_BlendNormal);
                engine.setWatermarkStrength(100);
                // Example: 1440x1080 gives a y offset of (1440-1080)/1440/2=0.125 and a height of
                // 0.75; 1080x1440 gives an x offset of 0.125 and a width equal to the aspect,
                // 0.75.
                float aspect = (float) width / (float) height;
                if (RatioUtils.is1b1(aspect)) {
                    engine.setWatermarkParams(0.05f, 0.05f, 0.9f, 0.9f, 0.0f, 0.0f);
                } else if (width > height) {
                    engine.setWatermarkParams(0.000f, (width - height) / (float) width / 2.0f, 1.0f, height / (float) width,
                            0.0f, 0.0f);
                } else if (width < height) {
                    engine.setWatermarkParams((height - width) / (float) height / 2.0f, 0.000f, aspect, 1.0f, 0.0f, 0.0f);
                }
                engine.run();
            } else {
                // Solid-color padding: black only for exactly 0xFF000000, white for any other
                // value.
                int InstaSize = width < height ? width : height;
                engine.swapOutputToInput();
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
                engine.setAspectProjection(true, width, height);
                engine.run();
            }
        }

        // Written at quality 95 on every path, overwriting whatever is at the save path.
        engine.writeOutputToJpeg(pictureInfo.getSavePath(), 95);

    }

    @Override
    protected void releaseResource() {
        if (engine != null) {
            LogHelper.log("destroy preview resource:" + Thread.currentThread());
            engine.release();
            engine = null;
        }
    }

    @Override
    protected void initResource() {
        // Created once per worker thread and reused for later previews until releaseResource runs.
        if (engine == null) {
            LogHelper.log("init preview resource:" + Thread.currentThread());
            engine = new PGHelixEngine();
            engine.init(true, StorageUtils.getInstance().getShaderDir(context) + "load_background.jpg");
        }
    }

    @Override
    protected void internalProcess(PictureProcessTask task) throws ProcessException {
        LogHelper.trace("PreviewEffectProcessStep internalProcess");
        // With no original bitmap nothing is written, and the task still completes without error.
        if (task.originalBitmap != null) {
            task.appendLog("IntentPreviewProcessStep[make by org]");
            renderPreview(task);
        }
    }
}
