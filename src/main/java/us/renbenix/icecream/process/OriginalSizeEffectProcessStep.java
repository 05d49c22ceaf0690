/*
 * Applies the chosen effect, an optional watermark and optional square framing to the full-size
 * sandbox original with a PGHelixEngine, then writes the result to the picture's save path.
 * internalProcess sets up the engine in a fixed order before each run: input image, adjusted size,
 * cut rect, orientation, effect, watermark, square params. Later passes feed the output back in
 * with SetOutputImage2Input and reset effect, orientation and clip state first. After saving, it
 * writes a share copy whose short side is at most 1080, updates the picture and system databases,
 * and builds a thumbnail from the share copy. The engine field is created by initResourceIfNeeded
 * and released by destroyResource, and internalProcess expects it to be non-null.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import us.renbenix.common.debug.DebugHelper;
import us.renbenix.common.log.L;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.FileUtils;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.process.db.SystemDbHelper;
import us.renbenix.pghelixengine.PGHelixEngine;
import us.renbenix.pghelixengine.PGHelixUtils;

/**
 * 在原图尺寸上应用效果和水印并保存，同时生成分享图和缩略图。
 */
class OriginalSizeEffectProcessStep extends AbstractThreadProcessStep {
    /**
     * Target short-side length for the share copy; for example, a 3000x3000 result gives a ratio
     * of 1080/3000 = 0.36 and a 1080x1080 share image, while results whose short side is 1080 or
     * less are copied unchanged.
     */
    private static final int SHARE_IMAGE_WIDTH = 1080;

    /**
     * Native engine reused across requests; it is null until initResourceIfNeeded runs and again
     * after destroyResource, and settings from one request stay unless overwritten or reset.
     */
    private PGHelixEngine mPGHelixEngine;

    OriginalSizeEffectProcessStep(Context context,IPictureProcessStepController iPictureProcessStepController) {
        super(context,iPictureProcessStepController);
    }

    /**
     * Order matters throughout: every engine setter must come before the RunPGHelixEngine it
     * affects, and each output read depends on the last run.
     */
    @Override
    protected void internalProcess(PictureProcessRequest pictureProcessRequest) throws StepExecuteException {
        // Timing marks only; they do not affect the output.
        DebugHelper debugHelper = new DebugHelper();
        debugHelper.start();
        L.dt("OKTest", "step1");
        pictureProcessRequest.logProcess("OriginalSizeEffectProcessStep begin");
        PictureInfo pictureInfo = pictureProcessRequest.getPictureInfo();
        // Without an effect nothing is rendered or recorded in the databases; only the sandbox
        // directory for this taken time is removed, and any deletion error is ignored.
        if(!pictureInfo.hasEffect()) {
            try {
                // 没有效果时直接删除沙盒目录
                String deletePath = StorageUtils.getInstance().getPictureSandBoxSaveDir(pictureInfo.getTakenTime());
                FileUtils.deleteFile(deletePath);
                pictureProcessRequest.logProcess("orgDel[" + deletePath + "]");
            } catch(Exception ignore) {
                // 避免程序崩
            }
            return; // 没有效果直接返回
        }

        // The sandbox original is found by taken time; if it is missing, the step fails before the
        // engine is touched.
        String orgPath = StorageUtils.getInstance().getPictureSandBoxSavePath(StorageUtils.SandBoxPictureType.photoOrg, pictureInfo.getTakenTime());

        if (!new File(orgPath).exists()) {
            pictureProcessRequest.logProcess("fail path[" + orgPath + "]");
            throw new StepExecuteException("not org file,how to make effect", pictureProcessRequest);
        }
        long startEffectTime = System.currentTimeMillis();
        EffectItem effectItem = PGEffectManager.getInstance().getEffectById(pictureInfo.getEffectKey());

        // 输入图设置
        File originFile = new File(orgPath);
        // The file must also be writable; failing any check throws with the file flags so the log
        // shows which check failed.
        if (!originFile.isFile() || !originFile.exists() || !originFile.canWrite()) {
            String fileInfo = originFile.getAbsolutePath() + ", isFile:" + originFile.isFile() + ", exist:" + originFile.exists() + ", canWrite:" + originFile.canWrite();
            throw  new StepExecuteException("OriginalSizeEffectProcessStep: Input file error!" + fileInfo, pictureProcessRequest);
        }
        // 设置输入图片
        boolean setScuceess = false;
        // TODO do some test compare jpeg and png effects
        int type = 0;//0:png 1:jpg
        // The decoder is chosen from the PNG flag, and type records which one was tried so the
        // retry below can use the other one.
        if (pictureProcessRequest.getPictureInfo().isPngType()) {
            setScuceess = mPGHelixEngine.SetInputImageByPngPath(orgPath);
            type = 0;
        } else {
            setScuceess = mPGHelixEngine.SetInputImageByJpegPath(orgPath, 1);
            type = 1;
        }
        L.dt("OKTest", "step2");
        // One retry with the other decoder covers files whose content does not match the flag; if
        // both fail, the exception below is thrown.
        if (!setScuceess) {
            // 失败时换另一种格式重试一次
            if (type != 0) {
                setScuceess = mPGHelixEngine.SetInputImageByPngPath(orgPath);
            } else {
                setScuceess = mPGHelixEngine.SetInputImageByJpegPath(orgPath, 1);
            }
        }
        L.dt("OKTest", "step3");
        debugHelper.mark("SetInputImage");
        if (!setScuceess) {
            String fileInfo = originFile.getAbsolutePath() + ", isFile:" + originFile.isFile() + ", exist:" + originFile.exists() + ", canWrite:" + originFile.canWrite();
            throw new StepExecuteException("OriginalSizeEffectProcessStep: SetInputImageByJpegPath error!" + fileInfo, pictureProcessRequest);
        }
        //使用实际输出时的宽和高
        int adjustInputWidth;
        int adjustInputHeight;
        // The clip fraction always scales the picture size's width, and the orientation only
        // decides which output side gets it; for example, 4000x3000 with 0.75 remaining gives
        // width 3000 and height 3000 at orientation 0, and width 3000 and height 3000 at 90.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            adjustInputWidth = pictureInfo.getPictureSize().getHeight();
            adjustInputHeight = Math.round(pictureInfo.getPictureSize().getWidth() * pictureInfo.getClip().getRemainAfterClip());
        } else {
            adjustInputWidth = Math.round(pictureInfo.getPictureSize().getWidth() * pictureInfo.getClip().getRemainAfterClip());
            adjustInputHeight = pictureInfo.getPictureSize().getHeight();
        }
        // Height is passed before width here, and the same order is used for the share resize
        // later.
        mPGHelixEngine.SetSizeForAdjustInput(adjustInputHeight, adjustInputWidth);
        L.dt("OKTest", "step4");

        debugHelper.mark("SetSizeForAdjustInput");

        // Cut rects are fractions of the input, so (0, 0, 1, 1) keeps the whole frame; the sensor
        // orientation decides which axis the top or bottom clip offset and the remaining fraction
        // apply to.
        if (pictureInfo.getClip().hasClip()) {
            if (pictureInfo.getSensorOrientation() == 270) {
                mPGHelixEngine.SetRectForCutInput(pictureInfo.getClip().getBottomClip(), 0,
                        pictureInfo.getClip().getRemainAfterClip(), 1);
            } else if (pictureInfo.getSensorOrientation() == 0) {
                mPGHelixEngine.SetRectForCutInput(0, pictureInfo.getClip().getTopClip(),
                        1, pictureInfo.getClip().getRemainAfterClip());
            } else if (pictureInfo.getSensorOrientation() == 180) {
                mPGHelixEngine.SetRectForCutInput(0, pictureInfo.getClip().getBottomClip(),
                        1, pictureInfo.getClip().getRemainAfterClip());
            } else {
                //sensorOrientation == 90
                mPGHelixEngine.SetRectForCutInput(pictureInfo.getClip().getTopClip(), 0,
                        pictureInfo.getClip().getRemainAfterClip(), 1);
            }
        } else {
            mPGHelixEngine.SetRectForCutInput(0, 0, 1, 1);
        }

        // Rotation and horizontal flip are combined into one engine orientation value.
        mPGHelixEngine.SetOrientForAdjustInput(PGHelixUtils.getPictureOrientation(pictureInfo.getOrientation(), pictureInfo.isHorizontalFlip()));

        // Effect
        L.dt("OKTest", "step5");
        // Each branch resets the other kind of effect so settings left on the shared engine by a
        // previous request are not mixed in.
        if (effectItem.isPgEffect) {
            mPGHelixEngine.resetLutEffect();
            mPGHelixEngine.SetPGEffect(effectItem.pgEffectStr);
            if (effectItem.pgBlendInfo != null) {
                mPGHelixEngine.SetPGTexture(effectItem.pgBlendInfo.getTextureIndex(), effectItem.pgBlendInfo.getPath(mAppContext));
            }
            if (effectItem.pgBlendInfo2 != null) {
                mPGHelixEngine.SetPGTexture(effectItem.pgBlendInfo2.getTextureIndex(), effectItem.pgBlendInfo2.getPath(mAppContext));
            }

            // A negative user strength means the item's default strength is used; the cast
            // truncates any fraction.
            float peStrength = pictureInfo.getEffectFilterStrength() >= 0 ? pictureInfo.getEffectFilterStrength() : effectItem.filterStrength;
            mPGHelixEngine.SetPGEffectStrength((int) peStrength);
        } else {
            mPGHelixEngine.resetPgEffect();
            mPGHelixEngine.SetLutImageByBitmap(effectItem.getLutBitmap(), PGEffectManager.getEffectMode(effectItem.key)); //TODO pgbitmap can recycle

            // Unlike the PG branch, a negative user strength falls back to 0, not to the item
            // default, so every strength scaled by fstrength becomes 0 too.
            int filterStrength = 0;
            if (pictureInfo.getEffectFilterStrength() >= 0) {
                filterStrength = pictureInfo.getEffectFilterStrength();
            }
            float fstrength = filterStrength / 100.0f;

            // With no LUT bitmap the LUT filter is forced off whatever the user strength.
            if (effectItem.getLutBitmap() == null) {
                //只有在没有lut的情况下才会禁止掉该filter
                mPGHelixEngine.SetLutFilterStrength(0);
            } else {
                mPGHelixEngine.SetLutFilterStrength(filterStrength);
            }
            // Negative item values count as 0, and each extra is scaled by the user strength; for
            // example, skin soften 50 at strength 80 gives (int)(50 * 0.8) = 40.
            int temp = effectItem.skinSoftenStrength >= 0 ? effectItem.skinSoftenStrength : 0;
            mPGHelixEngine.SetSkinSoftenStrength((int) (temp * fstrength));
            temp = effectItem.sharpness >= 0 ? effectItem.sharpness : 0;
            mPGHelixEngine.SetSharpnessStrength((int) (temp * fstrength));
            if (effectItem.getVignetteInfo() != null) {
                EffectItem.VignetteInfo vInfo = effectItem.getVignetteInfo();
                mPGHelixEngine.SetVignetteParam((int) (vInfo.strength * fstrength), vInfo.r, vInfo.g, vInfo.b, vInfo.radius, vInfo.blurRadius);
            } else {
                // Explicit zeros clear any vignette or blend settings left by an earlier request.
                mPGHelixEngine.SetVignetteParam(0,0,0,0,0,0);
            }

            if (effectItem.getBlendInfo() != null) {
                EffectItem.BlendInfo bInfo = effectItem.getBlendInfo();
                mPGHelixEngine.SetBlendFilterStrength((int) (bInfo.strength * fstrength));
                mPGHelixEngine.SetBlendImageByPath(bInfo.getPath(mAppContext), bInfo.getMode());
            } else {
                mPGHelixEngine.SetBlendFilterStrength(0);
            }
        }
        debugHelper.mark("SetEffect");

        /**
         * 由于支持裁剪，输入图和输出图的高宽比可以不一致，水印位置按整图计算
         */
        L.dt("OKTest", "step6");
        //TODO IntermediateFile not need Watermark
        if (!TextUtils.isEmpty(pictureInfo.getWaterMarkPath())) {
            mPGHelixEngine.SetWatermarkByPath(pictureInfo.getWaterMarkPath(), PGHelixEngine.PG_BlendMode.PG_BlendNormal);
            mPGHelixEngine.SetWatermarkStrength(100);

            // The two size fractions keep the watermark square in pixels with a side of 16.5% of
            // the shorter side; for example, width 3000 and height 4000 give 3000/4000 * 0.165 =
            // 0.12375, and 0.12375 * 4000 = 495 = 0.165 * 3000, with the first offset putting its
            // far edge at 0.98.
            if (adjustInputHeight > adjustInputWidth) {
                //竖图
                float watermarkHeight = ((float) adjustInputWidth)/adjustInputHeight * 0.165F;
                mPGHelixEngine.SetParamForAdjustWatermark(0.98F - watermarkHeight, 0.02F,
                        watermarkHeight, 0.165F, 0, 0);
            } else {
                mPGHelixEngine.SetParamForAdjustWatermark(0.815F,
                        0.02F,
                        0.165F,
                        ((float) adjustInputHeight)/adjustInputWidth * 0.165F, 0, 0);
            }
            L.dt("OKTest", "step7");
        } else {
            mPGHelixEngine.SetWatermarkStrength(0);
            L.dt("OKTest", "step8");
        }
        debugHelper.mark("SetWatermark");

        pictureProcessRequest.logProcess("orgProcess[make begin:" + System.currentTimeMillis());
        // The first pass renders at the full adjusted size without square padding.
        mPGHelixEngine.SetParamForSquareImage(false, adjustInputHeight, adjustInputWidth);
        L.dt("OKTest", "step9");
        debugHelper.mark("SetParamForSquareImage");
        mPGHelixEngine.RunPGHelixEngine();
        L.dt("OKTest", "step10");
        debugHelper.mark("RunPGHelixEngine 1");

        //TODO 要不要Track InstaSize 操作
        int finalImageWidth = adjustInputWidth;
        int finalImageHeight = adjustInputHeight;
        boolean handleInstaSize = pictureInfo.isInstaSize();
        // Square output uses the shorter side, so 3000x4000 becomes 3000x3000; insta color 0
        // selects a blurred background and any other value selects a solid fill.
        if(handleInstaSize) {
            if(pictureInfo.getInstaColor() == 0) { //模糊背景
                String blurPath = StorageUtils.getInstance().getTempInstaFile();
                // The sharp first-pass result is saved to the temp file before the blur pass,
                // because the engine output is replaced by the next run.
                mPGHelixEngine.GetOutputToJpegPath(blurPath, 95);
                mPGHelixEngine.SetPGEffectStrength(100);
                if (effectItem.isPgEffect) {
                    // For PG effects the blur is appended to the effect string, so the background
                    // keeps the effect as well as the blur.
                    mPGHelixEngine.SetPGEffect(effectItem.pgEffectStr + "|Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
                } else {
                    mPGHelixEngine.SetPGEffect("Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
                }

                finalImageHeight = (adjustInputWidth < adjustInputHeight) ? adjustInputWidth : adjustInputHeight;
                finalImageWidth = finalImageHeight;
                //必须先关闭掉该水印效果
                mPGHelixEngine.SetWatermarkStrength(0);
                mPGHelixEngine.RunPGHelixEngine();
                // The blurred full image becomes the new input and is sized down to the square,
                // and the saved sharp image is laid over it as a watermark.
                mPGHelixEngine.SetOutputImage2Input();
                L.dt("OKTest", "step11");
                debugHelper.mark("SetOutputImage2Input");
                mPGHelixEngine.SetSizeForAdjustInput(finalImageWidth, finalImageHeight);
                //重置相关的属性
                mPGHelixEngine.resetLutEffect();
                mPGHelixEngine.resetPgEffect();
                mPGHelixEngine.resetOrientation();
                mPGHelixEngine.resetClip();
                //把未模糊的图作为水印叠加在模糊背景上
                mPGHelixEngine.SetWatermarkByPath(blurPath, PGHelixEngine.PG_BlendMode.PG_BlendNormal);
                mPGHelixEngine.SetWatermarkStrength(100);

                // A near-square image is inset with 5% margins; otherwise it fills the square
                // along its long side and is centered on the other axis, for example width 3000
                // and height 4000 give offset (4000 - 3000) / 4000 / 2 = 0.125 and span 0.75.
                float watermarkRatio = ((float) adjustInputHeight) / adjustInputWidth;
                if(RatioUtils.is1b1((float) adjustInputHeight / adjustInputWidth)) {
                    mPGHelixEngine.SetParamForAdjustWatermark(0.05F, 0.05F,
                            0.9F, 0.9F, 0, 0);
                } else {
                    if(adjustInputHeight > adjustInputWidth) {
                        //竖图
                        mPGHelixEngine.SetParamForAdjustWatermark(0, (adjustInputHeight - adjustInputWidth) / (float)adjustInputHeight / 2.0f, 1, (adjustInputWidth)/(float)adjustInputHeight, 0, 0);
                    } else if(adjustInputWidth > adjustInputHeight) {
                        //横图
                        mPGHelixEngine.SetParamForAdjustWatermark((adjustInputWidth - adjustInputHeight) / (float)adjustInputWidth / 2.0f, 0, watermarkRatio, 1, 0, 0);
                    }
                }
                L.dt("OKTest", "step12");
                mPGHelixEngine.RunPGHelixEngine();
                L.dt("OKTest", "step13");
                debugHelper.mark("RunPGHelixEngine 2");
            } else {
                // For the solid-color case, square padding is enabled and the clear color fills
                // the area around the image.
                finalImageHeight = (adjustInputWidth < adjustInputHeight) ? adjustInputWidth : adjustInputHeight;
                finalImageWidth = finalImageHeight;
                mPGHelixEngine.SetOutputImage2Input();
                L.dt("OKTest", "step11");
                debugHelper.mark("SetOutputImage2Input");
                mPGHelixEngine.SetSizeForAdjustInput(finalImageWidth, finalImageHeight);
                // Only exactly opaque black gives a black fill; any other nonzero color gives
                // white.
                if (pictureInfo.getInstaColor() == 0xFF000000) {
                    mPGHelixEngine.SetClearColor(0, 0, 0);
                } else {
                    mPGHelixEngine.SetClearColor(255, 255, 255);
                }

                //重置相关的属性
                mPGHelixEngine.resetLutEffect();
                mPGHelixEngine.resetPgEffect();
                mPGHelixEngine.resetOrientation();
                mPGHelixEngine.resetClip();
                //不加水印
                mPGHelixEngine.SetWatermarkStrength(0);
                mPGHelixEngine.SetParamForSquareImage(true, adjustInputHeight, adjustInputWidth);
                L.dt("OKTest", "step12");
                mPGHelixEngine.RunPGHelixEngine();
                L.dt("OKTest", "step13");
                debugHelper.mark("RunPGHelixEngine 2");
            }
        }

        // This writes the final image at JPEG quality 95; everything after this only derives
        // copies and records from it.
        mPGHelixEngine.GetOutputToJpegPath(pictureInfo.getSavePath(), 95);
        L.dt("OKTest", "step14");
        debugHelper.mark("GetOutputToJpegPath");
        pictureProcessRequest.logProcess("orgProcess[make end:" + System.currentTimeMillis());

        // The ratio compares 1080 with the final short side, so the insta square size is used when
        // framing was applied.
        float resizeRatio = SHARE_IMAGE_WIDTH/(float) Math.min(finalImageWidth, finalImageHeight);
        if(resizeRatio >= 1) {
            try{
                FileUtils.copySingleFile(pictureInfo.getSavePath(), StorageUtils.getInstance().getPictureLastShareFile());
            }catch (IOException e){
                L.e(e);
            }
        } else {
            // The share copy is made by running the saved result through the engine once more with
            // every effect, rotation, clip and watermark cleared, so only the scaling is applied.
            mPGHelixEngine.SetOutputImage2Input();
            //重置相关的属性
            mPGHelixEngine.resetLutEffect();
            mPGHelixEngine.resetPgEffect();
            mPGHelixEngine.resetOrientation();
            mPGHelixEngine.resetClip();
            mPGHelixEngine.SetWatermarkStrength(0);
            // The sizes are truncated by the int casts, so a ratio such as 0.36 on 3001 pixels
            // gives 1080.
            mPGHelixEngine.SetSizeForAdjustInput((int)(finalImageHeight * resizeRatio), (int)(finalImageWidth * resizeRatio));
            mPGHelixEngine.SetParamForSquareImage(false, finalImageHeight, finalImageWidth);
            mPGHelixEngine.RunPGHelixEngine();
            mPGHelixEngine.GetOutputToJpegPath(StorageUtils.getInstance().getPictureLastShareFile(), 90);
        }

        pictureProcessRequest.logProcess("orgProcess[make share:"+System.currentTimeMillis());

        // pictureInfo 需要更新
        pictureInfo.setOrientation(0);

        // 更新数据库
        PictureDbHelper.instance().updatePictureProcessState(pictureInfo.getTakenTime(),pictureInfo.getOrientation(), 1, Long.valueOf(System.currentTimeMillis() - startEffectTime).intValue()); // 第三个参数1表示processed
        // 添加到系统表中
        File saveFile = new File(pictureInfo.getSavePath());
        // The saved file is registered with the system media store under its file name and taken
        // time.
        SystemDbHelper.addImage(mAppContext.getContentResolver(), saveFile.getName(), pictureInfo.getTakenTime(), null, 0, saveFile);
        pictureProcessRequest.logProcess("orgProcess[update db:"+System.currentTimeMillis());

        // 确保share生成后才更新share缩略图
        try {
            // The thumbnail is made from the share file only after that file has been written or
            // copied above; any failure is ignored so the step still succeeds.
            BitmapUtils.convertAndSaveThumbnail(StorageUtils.getInstance().getPictureLastShareFile(), BitmapUtils.getThumbnailLength(), StorageUtils.getInstance().getPictureLastThumbnailFile());
        } catch(Exception ignore) {
            // 避免程序崩
        }

        try {
            // The sandbox directory holding the original is removed only at the very end, after
            // every pass that reads it; errors are ignored.
            String deletePath = StorageUtils.getInstance().getPictureSandBoxSaveDir(pictureInfo.getTakenTime());
            FileUtils.deleteFile(deletePath);
            pictureProcessRequest.logProcess("orgDel[" + deletePath + "]");
        } catch(Exception ignore) {
            // 避免程序崩
        }
        debugHelper.markThenEnd("End");
    }

    @Override
    protected void initResourceIfNeeded() {
        if(mPGHelixEngine == null) {
            L.i("init original resource:" + Thread.currentThread());

            mPGHelixEngine = new PGHelixEngine();
            // init engine
            mPGHelixEngine.InitialiseEngine(true, StorageUtils.getInstance().getShaderDir(mAppContext) + "load_background.jpg");
        }
    }

    @Override
    protected void destroyResource() {
        // After destroying the engine the field is cleared to null, so a later
        // initResourceIfNeeded creates a fresh engine.
        if(mPGHelixEngine != null) {
            L.i("destroy original resource:" + Thread.currentThread());
            mPGHelixEngine.DestroyEngine();
            mPGHelixEngine = null;
        }
    }

}
