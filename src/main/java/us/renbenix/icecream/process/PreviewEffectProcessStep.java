/*
 * Builds the preview pair for a picture that has a filter effect: an oriented, clipped,
 * screen-sized original bitmap and a copy of it with the effect rendered on the GPU engine.
 * internalProcess picks the input source, and unless an original bitmap already exists,
 * generateOriginalBitmapMix decodes a subsampled bitmap and generateOriginalBitmapNative runs it
 * through the engine to fill request.originalBitmap. makeByBitmap then configures the effect on
 * the same engine and writes request.effectBitmap. The native step leaves input, geometry and LUT
 * loaded in the engine and sets reuseData and reuseLut so makeByBitmap skips reloading them. The
 * engine is created in initResourceIfNeeded and freed in destroyResource, and must exist before
 * processing.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import us.renbenix.common.log.L;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.common.util.UIUtils;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.pghelixengine.PGHelixEngine;
import us.renbenix.pghelixengine.PGHelixUtils;

/**
 * 生成预览原图和预览滤镜效果图
 */
class PreviewEffectProcessStep extends AbstractThreadProcessStep {

    /**
     * Read once at class load; it caps the short side of the preview, so the preview is at most
     * screen-wide across its short side.
     */
    private static final int SCREEN_WIDTH = UIUtils.getScreenWidth();

    /**
     * Engine state is shared between generateOriginalBitmapNative and makeByBitmap within one
     * request; it is dereferenced without null checks, so initResourceIfNeeded must run before
     * internalProcess.
     */
    private PGHelixEngine mPGHelixEngine;

    PreviewEffectProcessStep(Context context, IPictureProcessStepController stepController) {
        super(context, stepController);
    }


    /**
     * Pictures without an effect are skipped entirely. Sources are tried in a fixed order
     * (existing original bitmap, raw bytes, file path from the data URI, content URI) and the
     * first one present wins; generateOriginalBitmapMix tests the same order, so the two must stay
     * in step.
     */
    @Override
    protected void internalProcess(PictureProcessRequest request) throws StepExecuteException {
        L.d("PreviewEffectProcessStep internalProcess");
        if (!request.getPictureInfo().hasEffect()) return;
        if (request.originalBitmap != null) {
            // 说明已经生成 原图了
            request.logProcess("preview[make by org]");
            makeByBitmap(request);
        } else  if (request.getData() != null) {
            request.logProcess("preview[make by data]");
            generateOriginalBitmapMix(request);
            makeByBitmap(request);
        } else if (request.getFilePathFromDataUri() != null) {
            request.logProcess("preview[make by file uri]");
            generateOriginalBitmapMix(request);
            makeByBitmap(request);
        } else if (request.getDataUri() != null) {
            request.logProcess("preview[make by data uri]");
            generateOriginalBitmapMix(request);
            makeByBitmap(request);
        } else {
            // Reached only when the request carries no picture source of any kind.
            throw new StepExecuteException("not picture data input, how to make preview", request);
        }
    }


     /**
     * 数据优先生成方式
     * 优点：可生成原图比实际图小的预览图
     */
    private void generateOriginalBitmapMix(PictureProcessRequest request) throws StepExecuteException {
        // Decodes a subsampled bitmap near screen size first, then hands it to the native path, so
        // a preview can be produced even when the decoded original is smaller than the full
        // picture.
        Bitmap firstDecodeBitmap = null;


        PictureInfo pictureInfo = request.getPictureInfo();
        // Ratio of screen width to the picture's short side, e.g. 1080 / min(4000, 3000) = 0.36;
        // it drives the power-of-two subsampling below.
        float scale = SCREEN_WIDTH * 1.0f / Math.min(pictureInfo.getPictureSize().getWidth(), pictureInfo.getPictureSize().getHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsampling keeps the decode far below full-resolution memory; the exact rounding lives
        // in BitmapUtils.
        options.inSampleSize = BitmapUtils.computeSampleSizeSmaller(scale);
        options.inJustDecodeBounds = false;
        request.logProcess("genMix[picS:" + pictureInfo.getPictureSize().getWidth() + "x" + pictureInfo.getPictureSize().getHeight() + "---sW:" + SCREEN_WIDTH + ",inSampleSize:" + options.inSampleSize +"]");
        // Same source priority as internalProcess; the final branch assumes the content URI is
        // present.
        if (request.getData() != null) {
            firstDecodeBitmap = BitmapFactory.decodeByteArray(request.getData(), 0, request.getData().length, options);
        } else if (request.getFilePathFromDataUri() != null) {
            // File path as uri, must use decode file directly
            try {
                // A file path taken from the URI is decoded directly; any exception is reported as
                // a missing file.
                firstDecodeBitmap = BitmapFactory.decodeFile(request.getFilePathFromDataUri(), options);
            } catch (Exception ex) {
                throw new StepExecuteException("input uri file path not exists", request);
            }
        } else {
            InputStream inputStream = null;
            try {
                // The stream is closed in finally on both success and failure; an error while
                // closing is ignored.
                inputStream = mAppContext.getContentResolver().openInputStream(request.getDataUri());
                firstDecodeBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (FileNotFoundException e) {
                throw new StepExecuteException("input uri file not exists", request);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // BitmapFactory returns null for data it cannot decode, so a null here means the input was
        // unreadable.
        if (firstDecodeBitmap == null) {
            throw new StepExecuteException("decode firstDecodeBitmap fail", request);
        }

        request.logProcess("genMix[firstDecodeBitmap:" + firstDecodeBitmap.getWidth() + "x" + firstDecodeBitmap.getHeight() + "]");
        // Target short side is the decoded short side, capped at the screen width: a 2000x1500
        // decode on a 1080 screen gives 1080, a 1000x750 decode gives 750.
        generateOriginalBitmapNative(request, Math.min(Math.min(firstDecodeBitmap.getWidth(), firstDecodeBitmap.getHeight()), SCREEN_WIDTH), firstDecodeBitmap);

        // Freed once the engine has rendered into the separate originalBitmap, since nothing else
        // keeps this decode.
        firstDecodeBitmap.recycle();
    }

    /**
     * Renders the oriented, clipped original through the engine at short side w. When bitmap is
     * null it falls back to raw bytes or the file path, and returns without output if neither is
     * present.
     */
    private void generateOriginalBitmapNative(PictureProcessRequest request, int w, Bitmap bitmap)
            throws StepExecuteException {
        PictureInfo pictureInfo = request.getPictureInfo();
        EffectItem effectItem = PGEffectManager.getInstance().getEffectById(pictureInfo.getEffectKey());

        int targetWidth, targetHeight;

        // For 90 and 270 degrees the stored width and height are swapped, so target sizes describe
        // the upright picture.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            targetWidth = pictureInfo.getPictureSize().getWidth();
            targetHeight = pictureInfo.getPictureSize().getHeight();
        } else {
            targetWidth = pictureInfo.getPictureSize().getHeight();
            targetHeight = pictureInfo.getPictureSize().getWidth();
        }

        // Scale from the full picture to the preview, e.g. w 1080 over short side 3000 gives 0.36.
        float scale = w * 1.0f / Math.min(pictureInfo.getPictureSize().getWidth(), pictureInfo.getPictureSize().getHeight());
        float originalScaledWidth = 0;
        float originalScaledHeight = 0;
        // When w equals the decoded short side, the decoded long side is used as is, avoiding
        // rounding drift; the shorter target side always gets w.
        if (bitmap != null && w == Math.min(bitmap.getWidth(), bitmap.getHeight())) {
            if (targetWidth <= targetHeight) {
                originalScaledWidth = w;
                originalScaledHeight = Math.max(bitmap.getWidth(), bitmap.getHeight());
            } else {
                originalScaledWidth = Math.max(bitmap.getWidth(), bitmap.getHeight());
                originalScaledHeight = w;
            }

        } else {
            // Otherwise the long side is scaled from the picture: a 90-degree 4000x3000 picture
            // gives target 3000x4000 and, with w 1080, a 1080x1440 preview.
            if (targetWidth <= targetHeight) {
                originalScaledWidth = w;
                originalScaledHeight = (int) (targetHeight * scale);
            } else {
                originalScaledWidth = (int) (targetWidth * scale);
                originalScaledHeight = w;
            }
        }

        Bitmap resultBitmap;
        // The clip keeps a fraction of one axis: width for 0 or 180 degrees, height otherwise.
        // With a remain fraction of 1.0 the size is unchanged.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            resultBitmap = Bitmap.createBitmap(Math.round(originalScaledWidth * ((float) pictureInfo.getClip().getRemainAfterClip())),
                    Math.round(originalScaledHeight), Bitmap.Config.ARGB_8888);
        } else {
            resultBitmap = Bitmap.createBitmap(Math.round(originalScaledWidth),
                    Math.round(originalScaledHeight * ((float) pictureInfo.getClip().getRemainAfterClip())), Bitmap.Config.ARGB_8888);
        }


        // Bitmap input takes priority; the byte and file paths let the engine decode itself with
        // its own sample size.
        if (bitmap != null) {
            mPGHelixEngine.SetInputImageByBitmap(bitmap);
            request.logProcess("genNative[setByBitmap]");
        } else if (request.getData() != null) {
            mPGHelixEngine.SetInputImageByJpegBuffer(request.getData(), BitmapUtils.computeSampleSizeLarger(scale));
            request.logProcess("genNative[setByBuffer]");
        } else if (request.getFilePathFromDataUri() != null) {
            String filePath = request.getFilePathFromDataUri();
            File file = new File(filePath);
            // Besides existing as a regular file, the path must be writable or the step fails.
            if (!file.isFile() || !file.exists() || !file.canWrite()) {
                String message = file.getAbsolutePath() + ", isFile:" + file.isFile() + ", exist:" + file.exists() + ", canWrite:" + file.canWrite();
                throw new StepExecuteException("PreviewEffectProcessStep: Input file error!" + message, request);
            }
            // PNG inputs use the PNG loader, all others the JPEG loader with subsampling.
            if (request.getPictureInfo().isPngType()) {
                if (!mPGHelixEngine.SetInputImageByPngPath(filePath)) {
                    String message = file.getAbsolutePath() + ", isFile:" + file.isFile() + ", exist:" + file.exists() + ", canWrite:" + file.canWrite();
                    throw new StepExecuteException("PreviewEffectProcessStep: SetInputImageByJpegPath error!" + message, request);
                }
            } else {
                if (!mPGHelixEngine.SetInputImageByJpegPath(filePath, BitmapUtils.computeSampleSizeLarger(scale))) {
                    String message = file.getAbsolutePath() + ", isFile:" + file.isFile() + ", exist:" + file.exists() + ", canWrite:" + file.canWrite();
                    throw new StepExecuteException("PreviewEffectProcessStep: SetInputImageByJpegPath error!" + message, request);
                }
            }
            request.logProcess("genNative[setByFile]");
        } else {
            return;
        }

        // Output size is the already clipped result bitmap size computed above.
        mPGHelixEngine.SetSizeForAdjustInput(resultBitmap.getWidth(), resultBitmap.getHeight());
        // Cut rect is in fractions of the input; which edge is trimmed depends on the sensor
        // orientation, e.g. 270 trims from the left by the bottom clip, 0 from the top by the top
        // clip.
        if (pictureInfo.getClip().hasClip()) {
            if (pictureInfo.getSensorOrientation() == 270) {
                mPGHelixEngine.SetRectForCutInput(pictureInfo.getClip().getBottomClip(), 0,
                        pictureInfo.getClip().getRemainAfterClip(), 1.0f);
            } else if (pictureInfo.getSensorOrientation() == 0) {
                mPGHelixEngine.SetRectForCutInput(0, pictureInfo.getClip().getTopClip(), 1.0f,
                        pictureInfo.getClip().getRemainAfterClip());
            } else if (pictureInfo.getSensorOrientation() == 180) {
                mPGHelixEngine.SetRectForCutInput(0, pictureInfo.getClip().getBottomClip(), 1.0f,
                        pictureInfo.getClip().getRemainAfterClip());
            } else {
                mPGHelixEngine.SetRectForCutInput(pictureInfo.getClip().getTopClip(), 0,
                        pictureInfo.getClip().getRemainAfterClip(), 1.0f);
            }
        } else {
            // No clip means the whole input, 0,0 to 1,1.
            mPGHelixEngine.SetRectForCutInput(0, 0, 1.0f, 1.0f);
        }
        // Rotation and mirroring happen inside the engine, so originalBitmap comes out upright.
        mPGHelixEngine.SetOrientForAdjustInput(PGHelixUtils.getPictureOrientation(pictureInfo.getOrientation(), pictureInfo.isHorizontalFlip()));
        // Both effect kinds are cleared so settings left from an earlier request cannot leak into
        // this render.
        mPGHelixEngine.resetLutEffect();
        mPGHelixEngine.resetPgEffect();
        // The LUT is loaded here for LUT effects, and reuseLut tells makeByBitmap not to load it
        // again.
        if (!effectItem.isPgEffect) {
            mPGHelixEngine.SetLutImageByBitmap(effectItem.getLutBitmap(), PGEffectManager.getEffectMode(effectItem.key));
            request.reuseLut = true;
        }
        mPGHelixEngine.RunPGHelixEngine();
        mPGHelixEngine.GetOutputToBitmap(resultBitmap);
        request.originalBitmap = resultBitmap;
        // The engine still holds this input and geometry, so makeByBitmap can skip setting them
        // again.
        request.reuseData = true;
        request.logProcess("genNative[originalBitmap:" + resultBitmap.getWidth() + "x" + resultBitmap.getHeight() + "]");
    }


    /**
     * Java alternative to the native path: scales, rotates, mirrors and clips with a Matrix, and
     * leaves the engine untouched, so both reuse flags end up false.
     */
    private void generateOriginalBitmapJava(PictureProcessRequest request, int previewMaxBorder, Bitmap bitmap) throws StepExecuteException {

        PictureInfo pictureInfo = request.getPictureInfo();
        // Work is done only when some transform or downscale applies; otherwise the bitmap is used
        // as is.
        if (pictureInfo.getOrientation() > 0 || pictureInfo.isHorizontalFlip() || pictureInfo.getClip().hasClip()
                || bitmap.getWidth() > previewMaxBorder || bitmap.getHeight() > previewMaxBorder) {
            Bitmap sourceBitmap = bitmap;
            Matrix m = new Matrix();
            // Clamped to at most 1 so the preview is never upscaled: 2000x1500 with border 1080
            // gives 0.72, while 800x600 gives 1.8, clamped to 1.
            float scale = previewMaxBorder * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());
            if (scale > 1.0f) {
                scale = 1.0f;
            }
            m.setScale(scale, scale);

            // Matrix steps apply in order: scale, then rotate, then horizontal mirror.
            if (pictureInfo.getOrientation() > 0) {
                m.postRotate(pictureInfo.getOrientation());
            }

            if (pictureInfo.isHorizontalFlip()) {
                m.postScale(-1, 1);   //镜像水平翻转
            }

            // Crop region uses the same sensor-orientation edge rules as the native cut rect,
            // converted from fractions to pixels.
            if (pictureInfo.getSensorOrientation() == 270) {
                bitmap = Bitmap.createBitmap(bitmap, Math.round(pictureInfo.getClip().getBottomClip() * bitmap.getWidth()),
                        0, Math.round(pictureInfo.getClip().getRemainAfterClip() * bitmap.getWidth()), bitmap.getHeight(), m, true);
            } else if (pictureInfo.getSensorOrientation() == 0) {
                bitmap = Bitmap.createBitmap(bitmap, 0, Math.round(pictureInfo.getClip().getTopClip()* bitmap.getHeight()),
                        bitmap.getWidth(), Math.round(pictureInfo.getClip().getRemainAfterClip()* bitmap.getHeight()), m, true);
            } else if (pictureInfo.getSensorOrientation() == 180) {
                bitmap = Bitmap.createBitmap(bitmap, 0, Math.round(pictureInfo.getClip().getBottomClip()* bitmap.getHeight()),
                        bitmap.getWidth(), Math.round(pictureInfo.getClip().getRemainAfterClip()* bitmap.getHeight()), m, true);
            } else {
                bitmap = Bitmap.createBitmap(bitmap, Math.round(pictureInfo.getClip().getTopClip()* bitmap.getWidth()),
                        0, Math.round(pictureInfo.getClip().getRemainAfterClip()*bitmap.getWidth()), bitmap.getHeight(), m, true);
            }
            // createBitmap can return the source itself when nothing changes, so the source is
            // recycled only when a new bitmap was made.
            if (sourceBitmap != bitmap) {
                sourceBitmap.recycle();
            }
        }
        request.originalBitmap = bitmap;
        request.reuseData = false;
        request.reuseLut = false;
    }



    /**
     * Renders the effect from originalBitmap into effectBitmap. A mutable effectBitmap is reused;
     * otherwise a mutable copy of the original is made as the output target.
     */
    private void makeByBitmap(PictureProcessRequest request) {
        PictureInfo pictureInfo = request.getPictureInfo();
        EffectItem effectItem = PGEffectManager.getInstance().getEffectById(pictureInfo.getEffectKey());

        Bitmap resultBitmap;
        if (request.effectBitmap != null && request.effectBitmap.isMutable()) {
            resultBitmap = request.effectBitmap;
        } else {
            resultBitmap = request.originalBitmap.copy(request.originalBitmap.getConfig(), true);
            request.effectBitmap = resultBitmap;
        }

        // Without reuseData the engine is fed originalBitmap as an upright, uncropped input, since
        // the original is already oriented and clipped.
        if (!request.reuseData) {
            mPGHelixEngine.SetInputImageByBitmap(request.originalBitmap);
            mPGHelixEngine.SetSizeForAdjustInput(request.originalBitmap.getWidth(), request.originalBitmap.getHeight());
            mPGHelixEngine.SetOrientForAdjustInput(PGHelixEngine.PG_Orientation.PG_OrientationNormal);
            mPGHelixEngine.SetRectForCutInput(0, 0, 1.0f, 1.0f);
        }

        // PG effects take a description string plus optional textures; the LUT is reset so the two
        // effect kinds never combine.
        if (effectItem.isPgEffect) {
            mPGHelixEngine.resetLutEffect();

            // 设置PG描述串
            mPGHelixEngine.SetPGEffect(effectItem.pgEffectStr);
            if (effectItem.pgBlendInfo != null) {
                mPGHelixEngine.SetPGTexture(effectItem.pgBlendInfo.getTextureIndex(), effectItem.pgBlendInfo.getPath(mAppContext));
            }
            if (effectItem.pgBlendInfo2 != null) {
                mPGHelixEngine.SetPGTexture(effectItem.pgBlendInfo2.getTextureIndex(), effectItem.pgBlendInfo2.getPath(mAppContext));
            }
            // A negative picture strength means unset, and the effect's default strength is used.
            mPGHelixEngine.SetPGEffectStrength(pictureInfo.getEffectFilterStrength() >= 0 ? pictureInfo.getEffectFilterStrength() : effectItem.filterStrength);

        } else {
            mPGHelixEngine.resetPgEffect();
            // 设置lut滤镜
            if (!request.reuseLut) {
                mPGHelixEngine.SetLutImageByBitmap(effectItem.getLutBitmap(), PGEffectManager.getEffectMode(effectItem.key));
            }
            // Unset (negative) strength counts as 0, which zeroes every scaled parameter below; 80
            // gives a global factor of 0.8.
            int filterStrength = 0;
            if (pictureInfo.getEffectFilterStrength() >= 0) {
                filterStrength = pictureInfo.getEffectFilterStrength();
            }
            float globalStrength = filterStrength / 100.0f;
            // Without a LUT bitmap the LUT strength is forced to 0.
            if (effectItem.getLutBitmap() == null) {
                mPGHelixEngine.SetLutFilterStrength(0);
            } else {
                mPGHelixEngine.SetLutFilterStrength(filterStrength);
            }
            // 设置美肤强度
            mPGHelixEngine.SetSkinSoftenStrength((int)((effectItem.skinSoftenStrength >= 0 ? effectItem.skinSoftenStrength : 0) * globalStrength));

            // 设置锐化强度
            mPGHelixEngine.SetSharpnessStrength((int)((effectItem.sharpness >= 0 ? effectItem.sharpness : 0) * globalStrength));


            // 设置暗角
            if (effectItem.getVignetteInfo() != null) {
                EffectItem.VignetteInfo vignetteInfo = effectItem.getVignetteInfo();
                // Vignette strength is scaled like the others, e.g. 60 × 0.8 = 48; with no
                // vignette every parameter is 0.
                mPGHelixEngine.SetVignetteParam((int)((vignetteInfo.strength * globalStrength)), vignetteInfo.r, vignetteInfo.g, vignetteInfo.b, vignetteInfo.radius, vignetteInfo.blurRadius);
            } else {
                mPGHelixEngine.SetVignetteParam(0, 0 ,0, 0, 0, 0);
            }

            // 设置blend滤镜
            if (effectItem.getBlendInfo() != null) {
                EffectItem.BlendInfo blendInfo = effectItem.getBlendInfo();
                // Blend strength is truncated after scaling, e.g. 50 × 0.8 = 40.
                int strength = (int)(blendInfo.strength * globalStrength);
                mPGHelixEngine.SetBlendFilterStrength(strength);
                mPGHelixEngine.SetBlendImageByPath(blendInfo.getPath(mAppContext), blendInfo.getMode());
            } else {
                mPGHelixEngine.SetBlendFilterStrength(0);
            }
        }

        // Blur overrides the effect strength to 100 and appends a Gaussian blur to the PG string,
        // or uses the blur alone for LUT effects.
        if (pictureInfo.isBlur()) {
            mPGHelixEngine.SetPGEffectStrength(100);
            if (effectItem.isPgEffect) {
                mPGHelixEngine.SetPGEffect(effectItem.pgEffectStr
                        + "|Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
            } else {
                mPGHelixEngine.SetPGEffect("Effect=DynamicGaussBlur;guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
            }
        }
        // Output goes into resultBitmap, which is then stored as effectBitmap for later steps.
        mPGHelixEngine.RunPGHelixEngine();
        mPGHelixEngine.GetOutputToBitmap(resultBitmap);
        request.effectBitmap = resultBitmap;
        L.it("okry", "effectBitmap got "+resultBitmap.getWidth() + "x" + resultBitmap.getHeight());
    }

    @Override
    protected void initResourceIfNeeded() {
        // Created lazily once per instance; later calls do nothing until destroyResource clears
        // the field.
        if (mPGHelixEngine == null) {
            L.i("init preview resource:" + Thread.currentThread());
            mPGHelixEngine = new PGHelixEngine();
            // The engine is initialised with an image from the shader directory.
            mPGHelixEngine.InitialiseEngine(true, StorageUtils.getInstance().getShaderDir(mAppContext) + "load_background.jpg");
        }
    }

    @Override
    protected void destroyResource() {
        if (mPGHelixEngine != null) {
            L.i("destroy preview resource:" + Thread.currentThread());
            // The field is nulled after destroying, so the next initResourceIfNeeded builds a
            // fresh engine.
            mPGHelixEngine.DestroyEngine();
            mPGHelixEngine = null;
        }
    }
}
