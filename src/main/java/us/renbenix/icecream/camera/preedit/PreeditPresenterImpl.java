/*
 * Drives the pre-edit screen as a state machine over PreviewState. A capture frame or a gallery
 * picture opens the panel, showPreview stores the picture source and starts a preview render, and
 * previewCallback moves to SHOW_PREVIEW_PRODUCED once bitmaps come back. Effect, skin and blur
 * changes each cancel the one outstanding currentJob and submit a new PictureProcessTask to
 * PictureProcessManager, whose result returns through previewCallback or blurCallback.
 * confirmPreview hands the final task to the navigator, clears all per-picture state and waits for
 * the view to hide; release and the back methods close the view.
 */
package us.renbenix.icecream.camera.preedit;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.badoo.mobile.util.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advsdk.stat.event.AdvStatistics;
import us.renbenix.common.Preconditions;
import us.renbenix.common.event.EventPoster;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;
import us.renbenix.effecttable.RandomEffectManager;
import us.renbenix.icecream.camera.CameraOptionInfo;
import us.renbenix.icecream.camera.CameraPlaceholderBase;
import us.renbenix.icecream.process.BitmapResultListener;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.StateListener;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.tracking.NoopTracker;

public class PreeditPresenterImpl implements PreeditPresenter {
    private final PreeditView view;
    private final EventPoster navigator;

    /**
     * Runs the navigator post from showPanel later through the handler's message queue instead of
     * inline.
     */
    private final WeakHandler taskQueue;
    private PictureInfo pictureInfo;
    /**
     * Filled only by previewCallback: originalBitmap on the first result for new data,
     * previewBitmap on every accepted result.
     */
    private Bitmap originalBitmap, previewBitmap;
    /**
     * Strength chosen per effect key, so switching back to an effect restores its value; emptied
     * by clearState.
     */
    private final Map<String, Integer> effectStrengths;

    /**
     * Source for every job: camera bytes, or a Uri or file path; showPreview treats a non-null Uri
     * or path as a gallery entry.
     */
    private byte[] pictureData;
    private Uri outputUri;
    private String sourcePath;

    private PreviewState state = PreviewState.HIDE;
    /**
     * The only render job kept; each replacement cancels it first and detaches its callback, to
     * keep an older result from replacing newer bitmaps.
     */
    private PictureProcessTask currentJob;

    public PreeditPresenterImpl(PreeditView view, EventPoster navigator) {
        Preconditions.checkNotNull(view);
        this.view = view;
        Preconditions.checkNotNull(navigator);
        this.navigator = navigator;
        this.taskQueue = new WeakHandler();
        // Hands this presenter to the view through ValueConsumer so user actions come back here.
        view.accept(this);

        effectStrengths = new HashMap<String, Integer>();
        previewCallback = new BitmapResultListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onResult(Bitmap bitmap, Bitmap editBitmap) {
                LogHelper.debug("onPreviewSuccess");
                // Results are ignored in every other state, so a job finishing after
                // confirmPreview or release changes nothing.
                if (state == PreviewState.SHOW_PIC_DATA_PREPARED || state == PreviewState.SHOW_PREVIEW_PRODUCED) {
                    previewBitmap = editBitmap;
                    // Jobs render at strength 100 and the view gets the stored strength as a 0–1
                    // ratio, e.g. 60 becomes 0.6.
                    view.setEffectStrengthRatio(pictureInfo.getEffectFilterStrength() / 100f);
                    view.showPreviewBitmap(previewBitmap);

                    // Only the first result for new data reveals the preview, keeps the first
                    // bitmap argument as originalBitmap and shows the watermark button; later
                    // results only replace previewBitmap.
                    if (state == PreviewState.SHOW_PIC_DATA_PREPARED) {
                        view.showPreviewImage();
                        state = PreviewState.SHOW_PREVIEW_PRODUCED;
                        originalBitmap = bitmap;
                        view.showOriginalBitmap(originalBitmap);
                        view.showWaterMarkButton();
                    }
                    // Insta mode with colour 0 means blur, so each new preview result starts a
                    // fresh blur job.
                    if (pictureInfo.isInstaSize() && pictureInfo.getInstaColor() == 0) {
                        applyBlurEffect();
                    }
                }
            }
        };
        blurCallback = new BitmapResultListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onResult(Bitmap bitmap, Bitmap editBitmap) {
                view.showBlurredPreview(editBitmap);
                view.setInstaMode(true, 0);
            }
        };
    }

    /**
     * Drops all per-picture data and cancels the outstanding render job; callers set state
     * themselves afterwards.
     */
    private void clearState() {
        effectStrengths.clear();
        pictureData = null;
        outputUri = null;
        sourcePath = null;
        pictureInfo = null;
        originalBitmap = previewBitmap = null;
        if (currentJob != null) {
            currentJob.cancel();
            currentJob.setCallback(null);
            currentJob = null;
        }
    }

    /**
     * Repeat calls while the view is already showing do nothing, so a capture frame followed by
     * its picture data opens the panel once.
     */
    private void showPanel(boolean isPicturePreview, Bitmap captureBitmap, EffectGroup effectCategory, Effect effect) {
        if (!view.isShowing()) {
            List<EffectGroup> categories = EffectManager.getInstance().getCategories();
            view.showEffectPanel(categories, effectCategory, effect);
            view.showCaptureFrame(captureBitmap, isPicturePreview);
            taskQueue.post(() -> navigator.onPosterEvent(new CameraPlaceholderBase()));
        }
    }

    private BitmapResultListener previewCallback;
    private BitmapResultListener blurCallback;

    /**
     * 设置instafilter样式
     *
     * @param isInstaSize true apply false disapply
     * @param color       颜色
     */
    @Override
    public void setInstaFilter(boolean isInstaSize, int color) {
        // Ignored until showPreview has set pictureInfo; the choice is stored there so later
        // preview results and the final job see it.
        if (pictureInfo == null) return;
        pictureInfo.setInstaSize(isInstaSize);
        pictureInfo.setInstaColor(color);
        // Colour 0 with insta size needs a blur render job; every other combination goes straight
        // to the view.
        if (isInstaSize && color == 0) {
            applyBlurEffect();
        } else {
            view.setInstaMode(isInstaSize, color);
        }
    }

    private void applyBlurEffect() {
        // Needs an existing preview; if called earlier, previewCallback reissues it after the
        // first result because pictureInfo already holds the insta settings.
        if (state != PreviewState.SHOW_PREVIEW_PRODUCED) return;

        if (currentJob != null) {
            currentJob.cancel();
            currentJob.setCallback(null);
        }

        // Blur is set on a clone, so pictureInfo, used by later effect jobs and the final job,
        // never carries it.
        PictureInfo newInfo = pictureInfo.clone().setIsBlur(true);
        PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
        builder.setOriginalBitmap(originalBitmap);
        builder.setData(pictureData);
        builder.setUri(outputUri);
        builder.setPath(sourcePath);
        builder.setPictureInfo(newInfo);
        builder.setOriginalReady(false);
        builder.setFilterApplied(true);
        builder.setCallback(blurCallback);
        currentJob = builder.build();
        PictureProcessManager.getInstance().makePreview(currentJob);
    }

    @Override
    public boolean applyEffect(EffectGroup category, Effect effect) {
        // Returns false until the first preview exists; effect must be non-null because its key is
        // read.
        if (state != PreviewState.SHOW_PREVIEW_PRODUCED) return false;

        // A null category is stored as "normal".
        pictureInfo.setEffectKey(category != null ? category.name : "normal", effect.key);

        // A strength saved earlier through setEffectStrength for this key wins over the effect's
        // default intensity.
        if (effectStrengths.get(effect.key) != null) {
            pictureInfo.setEffectFilterStrength(effectStrengths.get(effect.key));
        } else {
            pictureInfo.setEffectFilterStrength(effect.intensity);
        }

        // The strength control is hidden for a null or normal category and otherwise set to the
        // chosen strength.
        if (category == null || category.name.equals("normal")) {
            view.hideStrengthControl();
        } else {
            view.showStrengthControl();
            view.setFilterStrength(pictureInfo.getEffectFilterStrength());
        }

        // The job renders at full strength from a bitmap made from previewBitmap; the chosen
        // strength stays in pictureInfo and reaches the view as a ratio in previewCallback.
        PictureInfo newInfo = pictureInfo.clone().setEffectFilterStrength(100);
        Bitmap newPreviewBitmap = Bitmap.createBitmap(previewBitmap);

        if (currentJob != null) {
            currentJob.cancel();
            currentJob.setCallback(null);
        }

        PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
        builder.setOriginalBitmap(originalBitmap);
        builder.setResultBitmap(newPreviewBitmap);
        builder.setData(pictureData);
        builder.setUri(outputUri);
        builder.setPath(sourcePath);
        builder.setPictureInfo(newInfo);
        builder.setOriginalReady(true);
        builder.setCallback(previewCallback);
        currentJob = builder.build();
        PictureProcessManager.getInstance().makePreview(currentJob);
        return true;
    }

    @Override
    public void showPreview(PictureInfo pictureInfo, boolean isPicturePreview, byte[] pictureData, boolean isFrontCamera, Uri imageUri, String sourcePath) {
        LogHelper.debug("showWithData");
        // A release during SHOW_WAITING_PIC_DATA leaves HIDE_WAITING_PIC_DATA; the data that then
        // arrives is dropped and the state returns to HIDE.
        if (state == PreviewState.HIDE_WAITING_PIC_DATA) {
            state = PreviewState.HIDE;
            return;
        }
        // Missing picture bytes are shown as a gallery source.
        view.showPictureSource(pictureData == null, isFrontCamera);
        this.pictureInfo = pictureInfo;
        Effect effect = EffectManager.getInstance().getEffect(this.pictureInfo.getEffectKey());
        // In HIDE no capture frame opened the panel, so it opens here; in other states the panel
        // is up and only its effect list is refreshed.
        if (state == PreviewState.HIDE) {
            showPanel(isPicturePreview, null, EffectManager.getInstance().getCategoryByName(pictureInfo.getEffectCategoryKey()), effect);
            AdvStatistics.onEvent("adv_preview_frome_gallery_pv", "v");
        } else {
            // After confirmPreview the old picture's bitmaps are cleared from the view and loading
            // is shown.
            if (state == PreviewState.WAITING_HIDE) {
                view.showOriginalBitmap(null);
                view.showPreviewBitmap(null);
                view.setLoading(true);
            }

            List<EffectGroup> categories = EffectManager.getInstance().getCategories();
            view.showEffectPanel(categories, EffectManager.getInstance().getCategoryByName(this.pictureInfo.getEffectCategoryKey()), effect);
            AdvStatistics.onEvent("adv_preview_pv", "v");
        }
        view.setInstaMode(false, 0);
        // pictureInfo must already be set here, because setWaterMark writes the selected
        // watermark's path into it.
        if (WatermarkManager.isWatermarkEnabled()) {
            WatermarkManager.resetAlternateFlags();
            view.setWaterMarkList(WatermarkManager.getWatermarks());
            setWaterMark(WatermarkManager.getWatermarks().get(WatermarkManager.getSelectedIndex()));
        }
        // Set before the job is submitted so previewCallback treats its result as the first one.
        state = PreviewState.SHOW_PIC_DATA_PREPARED;
        this.pictureData = pictureData;
        this.outputUri = imageUri;
        this.sourcePath = sourcePath;

        boolean clipFlag = false;
        int previewHeight, previewWidth;
        // At 0 or 180 the stored size is swapped: a 1920x1080 picture gives previewWidth 1080 and
        // previewHeight 1920, ratio about 1.78.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            previewWidth = pictureInfo.getPictureSize().getHeight();
            previewHeight = pictureInfo.getPictureSize().getWidth();
        } else {
            previewWidth = pictureInfo.getPictureSize().getWidth();
            previewHeight = pictureInfo.getPictureSize().getHeight();
        }

        boolean isGalleryEnter;
        if (this.sourcePath == null && this.outputUri == null) {
            isGalleryEnter = false;
        } else {
            isGalleryEnter = true;
        }
        float ratio = (float) previewHeight / (float) previewWidth;
        // A gallery picture with a supported ratio is shown whole with clipFlag set; otherwise the
        // side taken from the stored width is scaled by the clip ratio, e.g. 1920 × 0.75 = 1440,
        // and clipFlag tracks whether a top clip exists.
        if (isGalleryEnter && RatioUtils.isSupportedRatio(ratio)) {
            clipFlag = true;

        } else {
            if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
                previewHeight = Math.round(previewHeight * pictureInfo.getClip().getRatio());
            } else {
                previewWidth = Math.round(previewWidth * pictureInfo.getClip().getRatio());

            }
            clipFlag = pictureInfo.getClip().getTopClip() > 0;

        }

        view.setPreviewSize(clipFlag, previewHeight, previewWidth);

        // Each new picture starts at the effect's default intensity, so effect must be non-null;
        // the job itself renders at 100.
        this.pictureInfo.setEffectFilterStrength(effect.intensity);
        PictureInfo newInfo = this.pictureInfo.clone().setEffectFilterStrength(100);

        // Unlike later jobs, no bitmaps are supplied, only the raw source.
        PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
        builder.setData(this.pictureData);
        builder.setUri(this.outputUri);
        builder.setPath(this.sourcePath);
        builder.setPictureInfo(newInfo);
        builder.setCallback(previewCallback);
        currentJob = builder.build();
        PictureProcessManager.getInstance().makePreview(currentJob);
    }

    @Override
    public boolean setSkinStrength(int strength) {
        // Re-renders from the current bitmaps with pictureInfo itself rather than a full-strength
        // clone.
        if (state != PreviewState.SHOW_PREVIEW_PRODUCED) return false;

        if (currentJob != null) {
            currentJob.cancel();
            currentJob.setCallback(null);
        }

        PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
        builder.setOriginalBitmap(originalBitmap);
        builder.setResultBitmap(previewBitmap);
        builder.setData(pictureData);
        builder.setUri(outputUri);
        builder.setPath(sourcePath);
        builder.setPictureInfo(pictureInfo);
        builder.setOriginalReady(true);
        builder.setFilterApplied(true);
        builder.setCallback(previewCallback);
        currentJob = builder.build();
        PictureProcessManager.getInstance().makePreview(currentJob);
        return true;
    }

    @Override
    public void saveToOutput(ContentResolver contentResolver, Intent returnIntent) {
        if (state != PreviewState.SHOW_PREVIEW_PRODUCED) return;

        // Only an intent with EXTRA_OUTPUT in shared storage gets a result; otherwise nothing is
        // saved.
        final Uri output = returnIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && StorageUtils.isInSharedStorage(output.getPath())) {
            StateListener listener = new StateListener() {
                @Override
                public void onSuccess() {
                    Log.d("TestOK", "onProcessSuccess");
                    // On success the saved file is decoded through decodeScaledFile with 160 and
                    // returned to the view under the "data" extra.
                    Intent results = new Intent()
                            .putExtra("data", BitmapUtils.decodeScaledFile(output.getPath(), 160));
                    view.returnResult(results);
                }

                @Override
                public void onFail() {
                    Log.d("TestOK", "onProcessFail");
                }
            };

            // The save path is set on a clone, so pictureInfo is left without it; the job starts
            // from previewBitmap.
            PictureInfo newInfo = pictureInfo.clone().setSavePath(output.getPath());
            Log.d("TestOK", newInfo.getSavePath());
            PictureProcessTask.Builder builder = new PictureProcessTask.Builder();
            builder.setOriginalBitmap(previewBitmap);
            builder.setListener(listener);
            builder.setPictureInfo(newInfo);
            PictureProcessTask job = builder.build();
            PictureProcessManager.getInstance().makeIntentRequest(job);
        }
    }

    @Override
    public void confirmPreview() {
        if (state != PreviewState.SHOW_PREVIEW_PRODUCED) return;
        PictureProcessTask.Builder builder = new PictureProcessTask.Builder();

        // Final processing uses the raw source and the live pictureInfo with the effect, strength,
        // insta and watermark settings gathered during editing.
        builder.setData(pictureData);
        builder.setUri(outputUri);
        builder.setPath(sourcePath);
        builder.setPictureInfo(pictureInfo);

        PictureProcessTask job = builder.build();
        PictureProcessManager.getInstance().processPicture(job);

        // Null keys become empty strings for the usage records.
        String currentCategoryKey = pictureInfo.getEffectCategoryKey() == null ? "" : pictureInfo
                .getEffectCategoryKey();
        String currentEffectKey = pictureInfo.getEffectKey() == null ? "" : pictureInfo.getEffectKey();

        // Usage is counted only for non-normal effects on front-camera pictures; the last effect
        // is saved in every case.
        if (!"normal".equals(currentEffectKey) && pictureInfo.isTakenFromFrontCamera()) {
            RandomEffectManager.getInstance().recordUsage(currentEffectKey);
        }
        RandomEffectManager.getInstance().saveLastEffect(currentCategoryKey, currentEffectKey);
        NoopTracker.logEvent(currentCategoryKey, currentEffectKey);

        // The event holds pictureInfo and job before clearState nulls the field; job is not
        // currentJob, so clearState cancels only the last preview job.
        navigator.onPosterEvent(new PreeditJob(job, pictureInfo));
        view.setLoading(false);
        clearState();
        // setLastSnapFrame accepts WAITING_HIDE, and showPreview in this state clears the old
        // bitmaps before rendering.
        state = PreviewState.WAITING_HIDE;
    }

    @Override
    public boolean setEffectStrength(Effect effect, int strengthInPercentage) {
        // Only records the strength on pictureInfo and, for a non-null effect, under its key for
        // applyEffect; no render job is started.
        if (state != PreviewState.SHOW_PREVIEW_PRODUCED) return false;

        if (effect != null) effectStrengths.put(effect.key, strengthInPercentage);

        pictureInfo.setEffectFilterStrength(strengthInPercentage);

        return true;
    }

    @Override
    public void backToGallery() {
        // release resets state and closes the view before the navigator gets the gallery request.
        release();
        CameraOptionInfo cameraOptionInfo = new CameraOptionInfo(true, null, null);
        navigator.onPosterEvent(cameraOptionInfo);
    }

    @Override
    public void setWaterMark(WatermarkItem item) {
        view.showWaterMark(item);
        // item and pictureInfo must both be non-null, since both are dereferenced.
        pictureInfo.setWaterMarkPath(item.getActivePath());
    }

    @Override
    public void setLastSnapFrame(Bitmap lastCaptureBitmap, boolean isPicturePreview, boolean hasTopMask, String currentCategoryKey, String currentEffectKey) {
        LogHelper.log("fucking-capture", "setLastSnapFrameBitmap");
        LogHelper.debug("setLastSnapFrameBitmap");
        if (lastCaptureBitmap == null) return;
        // A frame is taken only while hidden or waiting to hide; it opens the panel early and sets
        // SHOW_WAITING_PIC_DATA so showPreview links the data to this capture.
        if (state == PreviewState.HIDE || state == PreviewState.HIDE_WAITING_PIC_DATA || state == PreviewState
                .WAITING_HIDE) { // 拍摄预览
            state = PreviewState.SHOW_WAITING_PIC_DATA;
            view.setPreviewSize(hasTopMask, lastCaptureBitmap.getWidth(), lastCaptureBitmap.getHeight());
            showPanel(isPicturePreview, lastCaptureBitmap, EffectManager.getInstance().getCategoryByName(currentCategoryKey), EffectManager.getInstance
                    ().getEffect(currentEffectKey));
        }
    }

    @Override
    public void backToCamera() {
        release();
        navigator.onPosterEvent(new CameraOptionInfo());
    }

    @Override
    public void release() {
        // Keeping the pending-data marker lets showPreview drop the picture still on its way for
        // this closed capture.
        if (state == PreviewState.SHOW_WAITING_PIC_DATA) {
            state = PreviewState.HIDE_WAITING_PIC_DATA;
        } else {
            state = PreviewState.HIDE;
        }
        clearState();
        view.closeView();
    }

    /**
     * Camera path: HIDE or WAITING_HIDE, SHOW_WAITING_PIC_DATA on a frame, SHOW_PIC_DATA_PREPARED
     * on data, SHOW_PREVIEW_PRODUCED after the first render; a gallery picture goes from HIDE
     * straight to SHOW_PIC_DATA_PREPARED.
     */
    private static enum PreviewState {
        SHOW_WAITING_PIC_DATA, SHOW_PIC_DATA_PREPARED, SHOW_PREVIEW_PRODUCED, WAITING_HIDE, HIDE_WAITING_PIC_DATA, HIDE
    }
}
