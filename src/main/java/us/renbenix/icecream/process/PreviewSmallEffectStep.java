/*
 * Renders an effect over a task's existing originalBitmap with a PGHelixEngine, using only the
 * effect's own intensity and setting no clip, vignette, skin softening, sharpness or blur. The
 * result goes into resultBitmap, or straight to a JPEG at quality 90 when the picture info has a
 * save path. Tasks without an effect are skipped, and tasks without originalBitmap fail. The
 * engine lives from initResource to releaseResource and is used without a null check.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.pghelixengine.PGHelixEngine;

class PreviewSmallEffectStep extends ThreadedProcessStep {
    private PGHelixEngine engine;

    PreviewSmallEffectStep(Context context, StepCallback listener) {
        super(context, listener);
    }


    private void renderSmallEffect(PictureProcessTask request) {
        PictureInfo pictureInfo = request.getPictureInfo();
        Effect effect = EffectManager.getInstance().getEffect(pictureInfo.getEffectKey());
        Bitmap effectBitmap = null;
        String savePath = null;

        // A non-empty save path means the output is written to that file and no result bitmap is
        // prepared.
        boolean isLastStep = !TextUtils.isEmpty(request.getPictureInfo().getSavePath());
        if (isLastStep) {
            savePath = request.getPictureInfo().getSavePath();
        } else {
            if (request.resultBitmap != null && request.resultBitmap.isMutable()) {
                effectBitmap = request.resultBitmap;
            } else {
                effectBitmap = request.originalBitmap.copy(request.originalBitmap.getConfig(), true);
                request.resultBitmap = effectBitmap;
            }
        }

        // A task with originalReady false feeds originalBitmap upright at its own size; later
        // tasks skip this. No crop rectangle is set anywhere in this step.
        if (!request.originalReady) {
            engine.setInputBitmap(request.originalBitmap);
            engine.setAdjustSize(request.originalBitmap.getWidth(), request.originalBitmap.getHeight());
            engine.setOrientation(PGHelixEngine.Orientation.PG_OrientationNormal);
        }

        if (effect.dynamic) {
            engine.resetAll();
            engine.setEffect(effect.alternateParams);
            if (effect.primaryTexture != null) {
                engine.setTexture(effect.primaryTexture.getIndex(), effect.primaryTexture.resolvePath(context));
            }
            if (effect.secondaryTexture != null) {
                engine.setTexture(effect.secondaryTexture.getIndex(), effect.secondaryTexture
                        .resolvePath(context));
            }
            // A negative intensity becomes 0.
            engine.setEffectStrength(effect.intensity >= 0 ? effect.intensity : 0);
        } else {
            engine.clearEffect();
            // The LUT is set on every pass, unlike the preview step, which skips it when
            // filterApplied is set.
            engine.setLutBitmap(effect.getBitmap(), EffectManager.getLutMode(effect.key));
            float strengthRate = 0;

            int lutAlpha = 0;
            if (effect.intensity >= 0) {
                lutAlpha = effect.intensity;
            }
            // Example: intensity 50 gives a rate of 0.5, so a blend asset of strength 30 is
            // blended at 15.
            strengthRate = lutAlpha / 100.f;
            if (effect.getBitmap() == null) {
                engine.setLutStrength(0);
            } else {
                engine.setLutStrength(lutAlpha);
            }

            if (effect.getImageAsset() != null) {
                Effect.ImageAsset asset = effect.getImageAsset();
                engine.setBlendStrength((int) (asset.strength * strengthRate));
                engine.setBlendImage(asset.getCachedPath(context), asset.getBlendMode());
            } else {
                engine.setBlendStrength(0);
            }
        }


        engine.run();
        if (savePath != null) {
            // On this path resultBitmap is left unchanged.
            engine.writeOutputToJpeg(savePath, 90);
        } else {
            engine.readOutputToBitmap(effectBitmap);
            request.resultBitmap = effectBitmap;
        }
    }

    @Override
    protected void releaseResource() {
        // Nulling the field lets initResource create a new engine on the next call.
        if (engine != null) {
            LogHelper.debug("destroy small preview resource:" + Thread.currentThread());
            engine.release();
            engine = null;
        }
    }

    @Override
    protected void initResource() {
        if (engine == null) {
            LogHelper.debug("init small preview resource:" + Thread.currentThread());
            engine = new PGHelixEngine();
            engine.init(true,StorageUtils.getInstance().getShaderDir(context) + "load_background.jpg");
        }
    }


    @Override
    protected void internalProcess(PictureProcessTask request) throws ProcessException {
        LogHelper.info("PreviewSmallEffectProcessStep internalProcess");
        if (!request.getPictureInfo().hasEffect()) {
            return;
        }

        // originalBitmap is the only accepted input; data, path and uri are not decoded here.
        if (request.originalBitmap != null) {
            renderSmallEffect(request);
        } else {
            throw new ProcessException("no original input, how to make small preview", request);
        }
    }

}
