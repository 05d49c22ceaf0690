/*
 * Renders a preview of a task's picture with its effect, at about the screen width, through a
 * PGHelixEngine. internalProcess skips tasks whose picture info has no effect. A task that already
 * has originalBitmap goes only through renderEffect; data, path or uri input is first decoded by
 * decodeInput and turned by renderOriginal into a rotated, cropped originalBitmap. renderOriginal
 * sets originalReady and, for LUT effects, filterApplied, and renderEffect reads those flags to
 * skip re-feeding the input and re-applying the LUT. The engine is created by initResource and
 * freed by releaseResource, and the render methods use it without a null check.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.common.utils.FileUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.pghelixengine.OrientationHelper;
import us.renbenix.pghelixengine.PGHelixEngine;

class PreviewEffectStep extends ThreadedProcessStep {
    /**
     * Screen width, read once when the class loads; the decoded preview's short side is capped at
     * this value.
     */
    private static final int maxSize = DisplayUtils.getScreenWidth();

    private PGHelixEngine engine;

    PreviewEffectStep(Context context, StepCallback listener) {
        super(context, listener);
    }

    /**
     * Decodes the task input into a bitmap sampled down toward maxSize, hands it to
     * renderOriginal, then recycles it.
     */
    private void decodeInput(PictureProcessTask request) throws ProcessException {
        PictureInfo pictureInfo = request.getPictureInfo();
        int resamplePictureWidth = Math.min(pictureInfo.getPictureSize().getWidth(),
                pictureInfo.getPictureSize().getHeight());
        // Below 1 when the picture's short side is larger than the screen width;
        // computeRoundedSampleSize turns it into the decoder's sample size.
        float scale = (float) maxSize / resamplePictureWidth;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = BitmapUtils.computeRoundedSampleSize(scale);
        decodeOptions.inJustDecodeBounds = false;
        request.appendLog("genMix[picS:" + pictureInfo.getPictureSize().getWidth()
                + "x" + pictureInfo.getPictureSize().getHeight() + "---sW:" + maxSize + ","
                + "inSampleSize:" + decodeOptions.inSampleSize + "]");

        // Input is taken from byte data first, then the file path, then the content uri.
        Bitmap firstDecodeBitmap = null;
        if (request.getData() != null) {
            firstDecodeBitmap = BitmapFactory.decodeByteArray(request.getData(), 0, request.getData().length,
                    decodeOptions);
        } else if (request.getPath() != null) {
            try {
                firstDecodeBitmap = BitmapFactory.decodeFile(request.getPath(), decodeOptions);
            } catch (Exception e) {
                throw new ProcessException("input uri file path not exists", request);
            }
        } else {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(request.getUri());
                firstDecodeBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            } catch (FileNotFoundException e) {
                throw new ProcessException("input uri file not exists", request);
            } finally {
                // The stream is closed on both success and failure.
                FileUtils.closeSilently(inputStream);
            }
        }

        // A null result means the decoder could not read the input, and the task fails instead of
        // rendering nothing.
        if (firstDecodeBitmap == null) {
            throw new ProcessException("decode firstDecodeBitmap fail", request);
        } else {
            request.appendLog("genMix[firstDecodeBitmap:" + firstDecodeBitmap.getWidth() + "x"
                    + firstDecodeBitmap.getHeight() + "]");
        }

        // The target short side is the decoded short side capped at maxSize; for example, a
        // decoded 2000x1500 bitmap with maxSize 1080 gives 1080.
        int minSize = Math.min(firstDecodeBitmap.getWidth(), firstDecodeBitmap.getHeight());
        renderOriginal(request, Math.min(minSize, maxSize), firstDecodeBitmap);
        // renderOriginal has already read the engine output into its own new bitmap, so the
        // decoded one is no longer needed.
        firstDecodeBitmap.recycle();
    }

    /**
     * Builds originalBitmap, an ARGB_8888 bitmap with originalSize as its short side. The engine
     * fills it by running on the input with the picture's clip, rotation and flip, and for LUT
     * effects also the LUT.
     */
    private void renderOriginal(PictureProcessTask request, int originalSize, Bitmap inputBitmap) throws
            ProcessException {
        PictureInfo pictureInfo = request.getPictureInfo();
        Effect effect = EffectManager.getInstance().getEffect(pictureInfo.getEffectKey());
        int h, w;

        // Width and height are swapped for 0 and 180 and kept for other orientations; h and w only
        // decide below which target side becomes the long one.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            h = pictureInfo.getPictureSize().getWidth();
            w = pictureInfo.getPictureSize().getHeight();
        } else {
            h = pictureInfo.getPictureSize().getHeight();
            w = pictureInfo.getPictureSize().getWidth();
        }

        int originalHeight = originalSize;
        int originalWidth = originalSize;
        // For example, a picture short side of 2160 with originalSize 1080 gives a scale of 0.5.
        float scale = (float) originalSize / Math.min(pictureInfo.getPictureSize().getWidth(),
                pictureInfo.getPictureSize().getHeight());
        // When there is no bitmap, or the input was capped below its own short side, the long side
        // is the picture's long side times scale (4320 x 0.5 = 2160). Otherwise it is the input
        // bitmap's long side as decoded.
        if (inputBitmap == null || originalSize != Math.min(inputBitmap.getWidth(), inputBitmap.getHeight())) {
            if (h <= w) {
                originalWidth = (int) (w * scale);
            } else {
                originalHeight = (int) (h * scale);
            }
        } else {
            if (h <= w) {
                originalWidth = Math.max(inputBitmap.getWidth(), inputBitmap.getHeight());
            } else {
                originalHeight = Math.max(inputBitmap.getWidth(), inputBitmap.getHeight());
            }
        }

        Bitmap originalBitmap;
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            // The clip ratio scales the first dimension for 0 and 180 and the second for other
            // orientations; with ratio 1 the sizes are just originalHeight and originalWidth in
            // that order.
            originalBitmap = Bitmap.createBitmap(Math.round(originalHeight * pictureInfo.getClip().getRatio()),
                    originalWidth, Bitmap.Config.ARGB_8888);
        } else {
            originalBitmap = Bitmap.createBitmap(originalHeight, Math.round(originalWidth * pictureInfo.getClip()
                    .getRatio()), Bitmap.Config.ARGB_8888);
        }


        boolean result = true;
        // A decoded bitmap is given to the engine directly. Without one, the engine reads the JPEG
        // bytes or the file itself at a sample size computed from scale.
        if (inputBitmap != null) {
            engine.setInputBitmap(inputBitmap);
            request.appendLog("genNative[setByBitmap]");
        } else {
            if (request.getData() != null) {
                engine.setInputJpegBuffer(request.getData(), BitmapUtils.computeSampleSize(scale));
                request.appendLog("genNative[setByBuffer]");
            } else if (request.getPath() != null) {
                String filePath = request.getPath();
                File imageFile = new File(filePath);
                // A path input must be an existing, writable regular file. Otherwise, or when the
                // engine rejects it, the task fails with a message that lists those three checks.
                if (imageFile.isFile() && imageFile.exists() && imageFile.canWrite()) {
                    if (request.getPictureInfo().isPngType()) {
                        result = engine.setInputPngPath(filePath);
                    } else {
                        result = engine.setInputJpegPath(filePath, BitmapUtils.computeSampleSize(scale));
                    }
                    if (!result) {
                        String message = imageFile.getAbsolutePath() + ", isFile:"
                                + imageFile.isFile() + ", exist:" + imageFile.exists()
                                + ", canWrite:" + imageFile.canWrite();
                        throw new ProcessException("PreviewEffectProcessStep: "
                                + "SetInputImageByJpegPath error!" + message, request);
                    }
                    request.appendLog("genNative[setByFile]");
                } else {
                    String message = imageFile.getAbsolutePath() + ", isFile:"
                            + imageFile.isFile() + ", exist:" + imageFile.exists()
                            + ", canWrite:" + imageFile.canWrite();
                    throw new ProcessException("PreviewEffectProcessStep: Input file error!" + message, request);
                }
            } else {
                // With no input source at all it returns without rendering, so originalBitmap and
                // originalReady keep their previous values.
                return;
            }

        }

        // The engine output is sized to the bitmap that readOutputToBitmap fills below.
        engine.setAdjustSize(originalBitmap.getWidth(), originalBitmap.getHeight());
        // The crop keeps the clip ratio along one axis, starting at the clip offset. Sensor 270
        // uses the x axis, 0 uses y with the mirrored offset, 180 uses y, and any other value uses
        // x with the mirrored offset; an unclipped picture uses the full rect.
        if (pictureInfo.getClip().isClipped()) {
            if (pictureInfo.getSensorOrientation() == 270) {
                engine.setCutRect(pictureInfo.getClip().getOffset(), 0, pictureInfo.getClip().getRatio(), 1.f);
            } else if (pictureInfo.getSensorOrientation() == 0) {
                engine.setCutRect(0, pictureInfo.getClip().getMirroredOffset(), 1.f, pictureInfo.getClip().getRatio());
            } else if (pictureInfo.getSensorOrientation() == 180) {
                engine.setCutRect(0, pictureInfo.getClip().getOffset(), 1.f, pictureInfo.getClip().getRatio());
            } else {
                engine.setCutRect(pictureInfo.getClip().getMirroredOffset(), 0, pictureInfo.getClip().getRatio(), 1.f);
            }
        } else {
            engine.setCutRect(0, 0, 1.f, 1.0f);
        }

        engine.setOrientation(OrientationHelper.getOrientationForRotationWithFlip(pictureInfo.getOrientation(),
                pictureInfo.isHorizontalFlip()));
        // One engine serves every task of this step, so it is reset and its effect cleared before
        // each original pass.
        engine.resetAll();
        engine.clearEffect();

        // A LUT effect's table goes into this pass, and filterApplied tells renderEffect not to
        // set it again; dynamic effects are left to renderEffect.
        if (!effect.dynamic) {
            engine.setLutBitmap(effect.getBitmap(), EffectManager.getLutMode(effect.key));
            request.filterApplied = true;
        }


        engine.run();
        engine.readOutputToBitmap(originalBitmap);

        // With originalReady true, renderEffect does not set the input, orientation or crop again.
        request.originalBitmap = originalBitmap;
        request.originalReady = true;
        request.appendLog("genNative[originalBitmap:" + originalBitmap.getWidth()
                + "x" + originalBitmap.getHeight() + "]");
    }


    /**
     * Renders the effect into resultBitmap, reusing it when it is already mutable and otherwise
     * rendering into a mutable copy of originalBitmap.
     */
    private void renderEffect(PictureProcessTask request) {
        PictureInfo pictureInfo = request.getPictureInfo();
        Effect effect = EffectManager.getInstance().getEffect(pictureInfo.getEffectKey());
        Bitmap effectBitmap;
        if (request.resultBitmap != null && request.resultBitmap.isMutable()) {
            effectBitmap = request.resultBitmap;
        } else {
            effectBitmap = request.originalBitmap.copy(request.originalBitmap.getConfig(), true);
            request.resultBitmap = effectBitmap;
        }

        // Only a bitmap supplied by the caller is fed here, upright and uncropped; after
        // renderOriginal these settings are not set again.
        if (!request.originalReady) {
            engine.setInputBitmap(request.originalBitmap);
            engine.setAdjustSize(request.originalBitmap.getWidth(), request.originalBitmap.getHeight());
            engine.setOrientation(PGHelixEngine.Orientation.PG_OrientationNormal);
            engine.setCutRect(0, 0, 1.f, 1.0f);
        }

        if (effect.dynamic) {

            engine.resetAll();
            engine.setEffect(effect.alternateParams);
            if (effect.primaryTexture != null) {
                engine.setTexture(effect.primaryTexture.getIndex(), effect.primaryTexture.resolvePath(context));
            }
            if (effect.secondaryTexture != null) {
                engine.setTexture(effect.secondaryTexture.getIndex(), effect.secondaryTexture.resolvePath(context));
            }
            // The picture's strength is used when it is 0 or more; a negative value falls back to
            // the effect's own intensity.
            engine.setEffectStrength(pictureInfo.getEffectFilterStrength() >= 0 ? pictureInfo.getEffectFilterStrength()
                    : effect.intensity);

        } else {
            engine.clearEffect();
            if (!request.filterApplied) {
                engine.setLutBitmap(effect.getBitmap(), EffectManager.getLutMode(effect.key));
            }
            float strengthRate = 0;
            int lutAlpha = 0;
            // For LUT effects a negative picture strength means 0, which also brings skin
            // softening, sharpness, vignette angle and blend down to 0.
            if (pictureInfo.getEffectFilterStrength() >= 0) {
                lutAlpha = pictureInfo.getEffectFilterStrength();
            }
            // Strength is a percentage: 50 gives 0.5, so a skinSoftenStrength of 45 becomes (int)
            // 22.5 = 22.
            strengthRate = lutAlpha / 100.f;
            // Without a LUT bitmap the LUT strength is forced to 0.
            if (effect.getBitmap() == null) {
                engine.setLutStrength(0);
            } else {
                engine.setLutStrength(lutAlpha);
            }

            engine.setSkinSoften((int) ((effect.skinSoftenStrength < 0 ? 0 : effect.skinSoftenStrength) * strengthRate));
            engine.setSharpness((int) ((effect.sharpnessStrength < 0 ? 0 : effect.sharpnessStrength) * strengthRate));

            if (effect.getParams() != null) {
                Effect.EffectParams params = effect.getParams();
                // Only the vignette angle scales with strength; offsets, radius, softness and the
                // vignette's own strength are passed as stored.
                engine.setVignette((int) (params.angle * strengthRate),
                        params.offsetX,
                        params.offsetY,
                        params.radius,
                        params.softness,
                        params.strength);
            } else {
                engine.setVignette(0, 0, 0, 0, 0f, 0f);
            }

            if (effect.getImageAsset() != null) {
                Effect.ImageAsset asset = effect.getImageAsset();
                engine.setBlendStrength((int) (asset.strength * strengthRate));
                engine.setBlendImage(asset.getCachedPath(context), asset.getBlendMode());
            } else {
                engine.setBlendStrength(0);
            }
        }
        // A blur request sets strength 100 and an effect string with a Gaussian blur, appended to
        // the dynamic effect's params or used on its own for LUT effects.
        if (pictureInfo.isBlur()) {
            engine.setEffectStrength(100);
            if (effect.dynamic) {
                engine.setEffect(effect.alternateParams +
                        "|Effect=DynamicGaussBlur;" +
                        "guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
            } else {
                engine.setEffect("Effect=DynamicGaussBlur;" +
                        "guassFrame=<StandLength>500</StandLength><BlurRadius>0</BlurRadius><Sigma>6.0</Sigma>;");
            }
        }
        engine.run();
        // The output goes into the same bitmap instance that ends up as resultBitmap.
        engine.readOutputToBitmap(effectBitmap);

        request.resultBitmap = effectBitmap;

        LogHelper.log("okry", "effectBitmap got " + effectBitmap.getWidth() + "x" + effectBitmap.getHeight());
    }

    @Override
    protected void releaseResource() {
        // The null check allows repeated calls, and nulling the field makes initResource build a
        // fresh engine next time.
        if (engine != null) {
            LogHelper.debug("destroy preview resource:" + Thread.currentThread());
            engine.release();
            engine = null;
        }
    }

    @Override
    protected void initResource() {
        // Creates the engine only when none exists and keeps it until releaseResource; init is
        // given a background image from the shader directory.
        if (engine == null) {
            LogHelper.debug("init preview resource:" + Thread.currentThread());
            engine = new PGHelixEngine();
            engine.init(true,
                    StorageUtils.getInstance().getShaderDir(context)
                            + "load_background.jpg");
        }
    }


    @Override
    protected void internalProcess(PictureProcessTask request) throws ProcessException {
        LogHelper.info("PreviewEffectProcessStep internalProcess");
        // Tasks without an effect pass through untouched.
        if (!request.getPictureInfo().hasEffect()) {
            return;
        }

        // A prepared originalBitmap takes priority over every other input. Data, path and uri all
        // go through decodeInput, which chooses among them in its own order.
        if (request.originalBitmap != null) {
            request.appendLog("preview[make by org]");
            renderEffect(request);
        } else if (request.getData() != null) {
            request.appendLog("preview[make by data]");
            decodeInput(request);
            renderEffect(request);
        } else if (request.getPath() != null) {
            request.appendLog("preview[make by file uri]");
            decodeInput(request);
            renderEffect(request);
        } else if (request.getUri() != null) {
            request.appendLog("preview[make by data uri]");
            decodeInput(request);
            renderEffect(request);
        } else {
            throw new ProcessException("not picture data input, how to make preview", request);
        }
    }

}
