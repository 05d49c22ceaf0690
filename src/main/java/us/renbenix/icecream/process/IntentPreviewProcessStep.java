/*
 * Renders a request's original bitmap through a PGHelixEngine and writes the result as a JPEG to
 * the picture info's save path. The engine is created lazily and destroyed by the base class's
 * hooks, so every engine call happens on the step's single worker thread. A render can blend in a
 * corner watermark. When isInstaSize is set, it then reframes the image into a square of the
 * shorter side, laid either over a blurred copy of itself or over a black or white fill.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import us.renbenix.common.log.L;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.pghelixengine.PGHelixEngine;

/**
 * Description :直接进入编辑画面处理
 */

class IntentPreviewProcessStep extends AbstractThreadProcessStep {


    /**
     * Created and destroyed only on the worker thread; null outside a worker's lifetime.
     */
    private PGHelixEngine mPGHelixEngine;

    IntentPreviewProcessStep(Context context, IPictureProcessStepController controller) {
        super(context, controller);
    }

    @Override
    protected void internalProcess(PictureProcessRequest pictureProcessRequest) throws StepExecuteException {
        L.d("PreviewEffectProcessStep internalProcess");
        // Without an original bitmap nothing is rendered or saved, yet process still reports
        // success.
        if (pictureProcessRequest.originalBitmap != null) {
            pictureProcessRequest.logProcess("IntentPreviewProcessStep[make by org]");
            makeByBitmap(pictureProcessRequest);
        }
    }

    private void makeByBitmap(PictureProcessRequest pictureProcessRequest) {
        int outWidth = pictureProcessRequest.originalBitmap.getWidth();
        int outHeight = pictureProcessRequest.originalBitmap.getHeight();
        PictureInfo pictureInfo = pictureProcessRequest.getPictureInfo();
        mPGHelixEngine.SetInputImageByBitmap(pictureProcessRequest.originalBitmap);
        mPGHelixEngine.SetSizeForAdjustInput(pictureProcessRequest.originalBitmap.getWidth(), pictureProcessRequest.originalBitmap.getHeight());
        mPGHelixEngine.SetOrientForAdjustInput(PGHelixEngine.PG_Orientation.PG_OrientationNormal);
        // Full-frame cut, unrotated: the whole bitmap is used.
        mPGHelixEngine.SetRectForCutInput(0.0f, 0.0f, 1.0f, 1.0f);

        if (!TextUtils.isEmpty(pictureInfo.getWaterMarkPath())) {
            mPGHelixEngine.SetWatermarkByPath(pictureInfo.getWaterMarkPath(), PGHelixEngine.PG_BlendMode.PG_BlendNormal);
            mPGHelixEngine.SetWatermarkStrength(100);
            // Values chosen so that third times width equals fourth times height, both 0.165 of
            // the shorter side, with first plus third at 0.98; e.g. 4000x3000 gives 0.12375 and
            // 0.85625, portrait uses 0.815 and 0.165 directly.
            if (outWidth > outHeight) {
                mPGHelixEngine.SetParamForAdjustWatermark(0.98f - (float) outHeight / outWidth * 0.165f, 0.02f, (float) outHeight / outWidth * 0.165f, 0.165f, 0.0f, 0.0f);
            } else {
                mPGHelixEngine.SetParamForAdjustWatermark(0.815f, 0.02f, 0.165f, (float) outWidth / outHeight * 0.165f, 0.0f, 0.0f);
            }
        } else {
            mPGHelixEngine.SetWatermarkStrength(0);
        }
        mPGHelixEngine.SetParamForSquareImage(false, outWidth, outHeight);
        // First pass; its output is what gets saved unless an isInstaSize branch renders again.
        mPGHelixEngine.RunPGHelixEngine();
        if (pictureInfo.isInstaSize()) {
            // Colour value 0 picks the blurred backdrop; Color.BLACK is nonzero, so it goes to the
            // fill branch.
            if (pictureInfo.getInstaColor() == 0) {
                String instaPath = StorageUtils.getInstance().getTempInstaFile();
                // Keeps the sharp render on disk, because the next pass replaces the engine output
                // with a blurred one.
                mPGHelixEngine.GetOutputToJpegPath(instaPath, 95);
                //高斯底
                mPGHelixEngine.SetPGEffectStrength(100);
                String guassConfig = "Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;";
                mPGHelixEngine.SetPGEffect(guassConfig);

                int side = outWidth < outHeight ? outWidth : outHeight;
                //截取
                mPGHelixEngine.SetWatermarkStrength(0);
                // Second pass renders the same input blurred, with the watermark off.
                mPGHelixEngine.RunPGHelixEngine();

                mPGHelixEngine.SetOutputImage2Input();
                // The blurred output becomes the new input, sized as a square of the shorter side,
                // e.g. 4000x3000 becomes 3000x3000.
                mPGHelixEngine.SetSizeForAdjustInput(side, side);
                //滤镜,特效,方向,裁剪都还原
                mPGHelixEngine.resetLutEffect();
                mPGHelixEngine.resetPgEffect();
                mPGHelixEngine.resetOrientation();
                mPGHelixEngine.resetClip();
                //水印设置为图片
                mPGHelixEngine.SetWatermarkByPath(instaPath, PGHelixEngine.PG_BlendMode.PG_BlendNormal);
                mPGHelixEngine.SetWatermarkStrength(100);
                float ratio = outWidth / (float) outHeight;
                if (RatioUtils.is1b1(ratio)) {
                    // A 1:1 image is inset with a 0.05 margin on every side.
                    mPGHelixEngine.SetParamForAdjustWatermark(0.05f, 0.05f, 0.9f, 0.9f, 0.0f, 0.0f);
                } else if (outWidth > outHeight) {
                    // Landscape 4000x3000: offset (1000/4000)/2 = 0.125 and height 0.75, so the
                    // sharp image spans the full width and is centred vertically between blurred
                    // bands.
                    mPGHelixEngine.SetParamForAdjustWatermark(0.0f, (outWidth - outHeight) / (float) outWidth / 2.0f, 1.0f, outHeight / (float) outWidth, 0.0f, 0.0f);
                } else if (outWidth < outHeight) {
                    // Portrait 3000x4000: offset 0.125 and width 0.75, centred horizontally.
                    mPGHelixEngine.SetParamForAdjustWatermark((outHeight - outWidth) / (float) outHeight / 2.0f, 0.0f, ratio, 1.0f, 0.0f, 0.0f);
                }
                mPGHelixEngine.RunPGHelixEngine();
            } else {
                int side = outWidth < outHeight ? outWidth : outHeight;
                mPGHelixEngine.SetOutputImage2Input();
                mPGHelixEngine.SetSizeForAdjustInput(side, side);
                // Any nonzero colour other than Color.BLACK gives a white fill.
                if (pictureInfo.getInstaColor() == Color.BLACK) {
                    mPGHelixEngine.SetClearColor(0, 0, 0);
                } else {
                    mPGHelixEngine.SetClearColor(255, 255, 255);
                }
                mPGHelixEngine.resetLutEffect();
                mPGHelixEngine.resetPgEffect();
                mPGHelixEngine.resetOrientation();
                mPGHelixEngine.resetClip();
                mPGHelixEngine.SetWatermarkStrength(0);
                // Third pass, this time with the square flag on and the clear colour chosen above.
                mPGHelixEngine.SetParamForSquareImage(true, outWidth, outHeight);
                mPGHelixEngine.RunPGHelixEngine();
            }

        }
        // Writes whichever pass ran last at JPEG quality 95.
        mPGHelixEngine.GetOutputToJpegPath(pictureInfo.getSavePath(), 95);
    }

    @Override
    protected void initResourceIfNeeded() {
        // The null check keeps one engine per worker, although this runs before every request.
        if (mPGHelixEngine == null) {
            L.i("init preview resource:" + Thread.currentThread());
            mPGHelixEngine = new PGHelixEngine();
            mPGHelixEngine.InitialiseEngine(true, StorageUtils.getInstance().getShaderDir(mAppContext) + "load_background.jpg");
        }

    }

    @Override
    protected void destroyResource() {
        if (mPGHelixEngine != null) {
            L.i("destroy preview resource:" + Thread.currentThread());
            mPGHelixEngine.DestroyEngine();
            // Nulling lets a later worker thread build its own engine.
            mPGHelixEngine = null;
        }
    }

}
