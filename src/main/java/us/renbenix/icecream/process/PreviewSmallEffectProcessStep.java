/*
 * Applies a picture's effect to its in-memory original bitmap and either writes the result as a
 * JPEG to the picture's save path or renders it into a mutable bitmap left on the request.
 * internalProcess skips pictures without an effect and fails when there is no original bitmap.
 * makeByBitmap feeds the input to the engine, sets up either the engine's own effect string or a
 * lookup-table effect with an optional blend image, runs the engine and collects the output.
 * makeByBitmap dereferences the engine without a check, so initResourceIfNeeded must have created
 * it; destroyResource discards it.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import us.renbenix.common.log.L;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.pghelixengine.PGHelixEngine;

class PreviewSmallEffectProcessStep extends AbstractThreadProcessStep {

    /**
     * Created by initResourceIfNeeded and reused across requests; null before that and again after
     * destroyResource.
     */
    private PGHelixEngine mPGHelixEngine;

    PreviewSmallEffectProcessStep(Context appContext, IPictureProcessStepController controller) {
        super(appContext, controller);
    }

    @Override
    protected void internalProcess(PictureProcessRequest bean) throws StepExecuteException {
        L.d("PreviewSmallEffectProcessStep internalProcess");
        // A picture without an effect needs no small preview, so the step returns normally without
        // touching the engine.
        if (!bean.getPictureInfo().hasEffect()) {
            return;
        }

        // The small preview is built only from the in-memory original; the thrown exception's
        // message also carries the request's process log.
        if (bean.originalBitmap == null) {
            //no original input, how to make small preview
            throw new StepExecuteException("no original input, how to make small preview", bean);
        }
        makeByBitmap(bean);
    }

    private void makeByBitmap(PictureProcessRequest bean) {
        EffectItem item = PGEffectManager.getInstance().getEffectById(bean.getPictureInfo().getEffectKey());
        String savePath = null;
        Bitmap resultBitmap = null;
        // With no save path the output goes into a bitmap. An existing effectBitmap is reused only
        // if it is mutable; otherwise a mutable copy of the original with the same config is made
        // and stored on the request, so the engine has a writable target.
        if (TextUtils.isEmpty(bean.getPictureInfo().getSavePath())) {
            //save bitmap
            resultBitmap = bean.effectBitmap;
            if (resultBitmap == null || !resultBitmap.isMutable()) {
                resultBitmap = bean.originalBitmap.copy(bean.originalBitmap.getConfig(), true);
                bean.effectBitmap = resultBitmap;
            }
        } else {
            savePath = bean.getPictureInfo().getSavePath();
        }

        // With reuseData set, the engine keeps the input image, size and orientation from the
        // previous run and only the effect settings below change.
        if (!bean.reuseData) {
            mPGHelixEngine.SetInputImageByBitmap(bean.originalBitmap);
            mPGHelixEngine.SetSizeForAdjustInput(bean.originalBitmap.getWidth(), bean.originalBitmap.getHeight());
            mPGHelixEngine.SetOrientForAdjustInput(PGHelixEngine.PG_Orientation.PG_OrientationNormal);
        }

        // The engine is shared across requests, so the settings of the other effect kind are reset
        // first to keep a previous request's effect from mixing in.
        if (item.isPgEffect) {
            mPGHelixEngine.resetLutEffect();
            mPGHelixEngine.SetPGEffect(item.pgEffectStr);
            if (item.pgBlendInfo != null) {
                mPGHelixEngine.SetPGTexture(item.pgBlendInfo.getTextureIndex(), item.pgBlendInfo.getPath(mAppContext));
            }
            if (item.pgBlendInfo2 != null) {
                mPGHelixEngine.SetPGTexture(item.pgBlendInfo2.getTextureIndex(), item.pgBlendInfo2.getPath(mAppContext));
            }
            // A negative strength is clamped to 0.
            mPGHelixEngine.SetPGEffectStrength(item.filterStrength < 0 ? 0 : item.filterStrength);
        } else {
            mPGHelixEngine.resetPgEffect();
            mPGHelixEngine.SetLutImageByBitmap(item.getLutBitmap(), PGEffectManager.getEffectMode(item.key));

            float ratio;
            int value;
            value = item.filterStrength < 0 ? 0 : item.filterStrength;
            // Float division turns the strength into a fraction used to scale the blend, e.g.
            // filterStrength 80 gives ratio 0.8.
            ratio = value / 100F;

            // Without a lookup bitmap the lookup strength is forced to 0 whatever filterStrength
            // says.
            if (item.getLutBitmap() == null) {
                mPGHelixEngine.SetLutFilterStrength(0);
            } else {
                mPGHelixEngine.SetLutFilterStrength(value);
            }


            if (item.getBlendInfo() != null) {
                EffectItem.BlendInfo blendInfo = item.getBlendInfo();
                // The blend's own strength is scaled by the filter ratio and truncated, e.g.
                // strength 50 with ratio 0.8 gives (int) 40.0 = 40.
                int blendValue = (int) (blendInfo.strength * ratio);
                mPGHelixEngine.SetBlendFilterStrength(blendValue);
                mPGHelixEngine.SetBlendImageByPath(blendInfo.getPath(mAppContext), blendInfo.getMode());
            } else {
                // Zero strength replaces any blend strength left on the engine by an earlier
                // request.
                mPGHelixEngine.SetBlendFilterStrength(0);
            }
        }

        mPGHelixEngine.RunPGHelixEngine();

        if (savePath != null) {
            // JPEG quality is 90; in this branch no bitmap is produced and effectBitmap is left
            // unchanged.
            mPGHelixEngine.GetOutputToJpegPath(savePath, 90);
        } else {
            // Writes into the mutable bitmap chosen above and puts it back on the request for the
            // preview callback.
            mPGHelixEngine.GetOutputToBitmap(resultBitmap);
            bean.effectBitmap = resultBitmap;
        }
    }

    @Override
    protected void initResourceIfNeeded() {
        //init resource
        if (mPGHelixEngine == null) {
            L.i("init small preview resource:" + Thread.currentThread());
            mPGHelixEngine = new PGHelixEngine();
            // The engine is initialised with load_background.jpg from the shader directory.
            mPGHelixEngine.InitialiseEngine(true, StorageUtils.getInstance().getShaderDir(mAppContext) + "load_background.jpg");
        }
    }

    @Override
    protected void destroyResource() {
        if (mPGHelixEngine != null) {
            L.i("destroy small preview resource:" + Thread.currentThread());
            mPGHelixEngine.DestroyEngine();
            // Clearing the field lets a later initResourceIfNeeded build a fresh engine.
            mPGHelixEngine = null;
        }
    }
}
