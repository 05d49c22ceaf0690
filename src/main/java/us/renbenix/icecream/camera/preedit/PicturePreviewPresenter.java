/*
 * Runs the picture preview screen as a state machine kept in mStatus. A preview starts in one of
 * two ways: from a snapped frame, which shows right away and then waits for data
 * (setLastSnapFrameBitmap), or straight from picture data (showWithData). Either way
 * PictureProcessor.makePreview renders the preview without blocking, and mPreviewListener moves
 * the status to SHOW_PREVIEW_PRODUCED. Only in that state do effect, strength, skin-soften,
 * capture-intent and save calls act. Every new preview request first cancels and detaches the one
 * in mPreviewRequest, so a late result cannot overwrite a newer one. save and discard both release
 * the held data and post an event to hand control to another screen.
 */
package us.renbenix.icecream.camera.preedit;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import com.badoo.mobile.util.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;
import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.log.L;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectShowManager;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.process.IPicturePreviewListener;
import us.renbenix.icecream.process.IPictureProcessListener;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.statistics.UserStatisticsHelper;

public class PicturePreviewPresenter implements PicturePreviewMvpContract.Presenter {

    @NonNull
    private final PicturePreviewMvpContract.View mPicturePreviewView;
    @NonNull
    private final IEventPoster mEventPoster;
    /**
     * Starts at HIDE. The usual path is HIDE, then SHOW_WAITING_PIC_DATA (optional), then
     * SHOW_PIC_DATA_PREPARED, then SHOW_PREVIEW_PRODUCED, then WAITING_HIDE after save or HIDE
     * after release.
     */
    private Status mStatus = Status.HIDE;
    private IPicturePreviewListener mPreviewListener;
    /**
     * Set only by the first successful preview after data arrives. mPreviewBitmap below is
     * replaced by every successful result.
     */
    private Bitmap mOrgBitmap;
    private Bitmap mPreviewBitmap;
    /**
     * The picture source is one of these three: raw bytes, a Uri, or a path resolved from that
     * Uri. Every request gets all three together.
     */
    private byte[] mData;
    private Uri mDataUri;
    private String mFilePathFromUri;
    private PictureInfo mPictureInfo;
    /**
     * The one outstanding request. A replaced request is always cancelled and has its listener set
     * to null before the new one is stored.
     */
    private PictureProcessRequest mPreviewRequest;
    private WeakHandler mUiHandler;
    /**
     * Strength the user picked, keyed by effect key, so switching back to an effect restores its
     * last strength. It is cleared in dataRelease.
     */
    private final Map<String, Integer> mChangedEffectStrength;
    private IPicturePreviewListener mBlurListener;

    /**
     * The presenter registers itself with the view inside the constructor, so the view can call
     * back as soon as construction ends.
     */
    public PicturePreviewPresenter(PicturePreviewMvpContract.View view, @NonNull IEventPoster eventPoster) {
        mPicturePreviewView = Preconditions.checkNotNull(view);
        mEventPoster = Preconditions.checkNotNull(eventPoster);
        mUiHandler = new WeakHandler();

        mPicturePreviewView.setPresenter(this);
        mChangedEffectStrength = new HashMap<>();

        mPreviewListener = new IPicturePreviewListener() {
            @Override
            public void onPreviewSuccess(Bitmap originalBitmap, Bitmap previewBitmap) {
                L.d("onPreviewSuccess");
                // Results that arrive in any other state, for example after release or while
                // waiting to hide, are dropped.
                if (mStatus == Status.SHOW_PIC_DATA_PREPARED || mStatus == Status.SHOW_PREVIEW_PRODUCED) {
                    // show
                    mPreviewBitmap = previewBitmap;
                    // Requests are always rendered at strength 100. The chosen 0–100 strength is
                    // applied here as a 0–1 factor, so 75 gives 0.75.
                    mPicturePreviewView.setEffectViewStrength(mPictureInfo.getEffectFilterStrength() / 100.0F);
                    mPicturePreviewView.setPreviewBm(mPreviewBitmap);
                    // update status
                    if (mStatus == Status.SHOW_PIC_DATA_PREPARED) {
                        mPicturePreviewView.fadeOutMask();
                        mStatus = Status.SHOW_PREVIEW_PRODUCED;
                        mOrgBitmap = originalBitmap;
                        mPicturePreviewView.setOrgBm(mOrgBitmap);
                        mPicturePreviewView.toggleWaterMark();
                    }
                    // Colour 0 with insta size means a blurred background. This runs after the
                    // status has become SHOW_PREVIEW_PRODUCED, because makeBlurImage returns early
                    // in any other state.
                    if (mPictureInfo.isInstaSize() && mPictureInfo.getInstaColor() == 0) {
                        makeBlurImage();
                    }
                }
            }

            @Override
            public void onPreviewFail() {

            }
        };

        // Receives only blur results. It sets the blurred bitmap as the background and turns insta
        // size on with colour 0.
        mBlurListener = new IPicturePreviewListener() {
            @Override
            public void onPreviewSuccess(Bitmap originalBitmap, Bitmap previewBitmap) {
                mPicturePreviewView.setBlurImage(previewBitmap);
                mPicturePreviewView.setInstaSize(true, 0);
            }

            @Override
            public void onPreviewFail() {

            }
        };
    }

    @Override
    public void showWithData(PictureInfo pictureInfo, boolean animation, byte[] data, boolean needReform,
                             Uri dataUri, String filePathFromDataUri) {
        L.d("showWithData");
        // If release ran while the view was waiting for data, the late data is dropped and the
        // presenter goes back to fully hidden.
        if (mStatus == Status.HIDE_WAITING_PIC_DATA) {
            mStatus = Status.HIDE;
            return;
        }
        // A null data array means the picture comes from a Uri or a file path.
        mPicturePreviewView.statisticsFrom(data == null, needReform);
        mPictureInfo = pictureInfo;
        EffectItem effectItem = PGEffectManager.getInstance().getEffectById(mPictureInfo.getEffectKey());
        // From HIDE the view is shown from scratch. In the other states the view is already up, so
        // only the effect list is refreshed. After a save (WAITING_HIDE), the old bitmaps are
        // cleared and the view is made visible again.
        if (mStatus == Status.HIDE) {
            showPicturePreview(animation, null, PGEffectManager.getInstance().getEffectCategoryById(mPictureInfo.getEffectCategoryKey()), effectItem);
            GrowingIOStatistic.reportGrowingIO("adv_preview_frome_gallery_pv", "v");
        } else {
            if (mStatus == Status.WAITING_HIDE) {
                mPicturePreviewView.setOrgBm(null);
                mPicturePreviewView.setPreviewBm(null);
                mPicturePreviewView.setUserVisible(true);
            }
            List<EffectCategory> categories = PGEffectManager.getInstance().getEffectCategories();
            mPicturePreviewView.setEffectList(categories, PGEffectManager.getInstance().getEffectCategoryById(mPictureInfo.getEffectCategoryKey()), effectItem);
            GrowingIOStatistic.reportGrowingIO("adv_preview_pv", "v");
        }
        mPicturePreviewView.setInstaSize(false, 0);
        if (WaterMarkManager.isWatermarkEnable()) {
            WaterMarkManager.clearWaterMarkListStatus();
            mPicturePreviewView.setWaterMarkList(WaterMarkManager.getWaterMarkList());
            // This must come after mPictureInfo is assigned, because changeWaterMark writes the
            // watermark path into it.
            changeWaterMark(WaterMarkManager.getWaterMarkList().get(WaterMarkManager.getLastWaterMarkIndex()));
        }
        mStatus = Status.SHOW_PIC_DATA_PREPARED;
        mData = data;
        mDataUri = dataUri;
        mFilePathFromUri = filePathFromDataUri;

        int previewViewHeight;
        int previewViewWidth;
        // At 90 or 270 degrees the sides swap, so a 4000x3000 picture at 90 is laid out as
        // 3000x4000.
        if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
            previewViewWidth = pictureInfo.getPictureSize().getWidth();
            previewViewHeight = pictureInfo.getPictureSize().getHeight();
        } else {
            previewViewWidth = pictureInfo.getPictureSize().getHeight();
            previewViewHeight = pictureInfo.getPictureSize().getWidth();
        }

        // A square picture from a Uri or path is shown uncut. Otherwise the clip ratio shortens
        // the sensor-width side: a width of 4000 with remainAfterClip 0.75 becomes 3000.
        if ((mFilePathFromUri != null || mDataUri != null) && RatioUtils.is1b1((previewViewWidth * 1.0f) / previewViewHeight)) {
            mPicturePreviewView.setPreviewSize(true, previewViewWidth, previewViewHeight);
        } else {
            if (pictureInfo.getOrientation() == 0 || pictureInfo.getOrientation() == 180) {
                previewViewWidth = Math.round(previewViewWidth * pictureInfo.getClip().getRemainAfterClip());
            } else {
                previewViewHeight = Math.round(previewViewHeight * pictureInfo.getClip().getRemainAfterClip());
            }
            mPicturePreviewView.setPreviewSize(pictureInfo.getClip().getTopClip() > 0, previewViewWidth, previewViewHeight);
        }

        // The effect's default strength is kept in mPictureInfo for the view and for saving, while
        // the request gets a clone set to 100 (see onPreviewSuccess).
        mPictureInfo.setEffectFilterStrength(effectItem.filterStrength);
        PictureInfo noFilterStrengthInfo = mPictureInfo.clone().setEffectFilterStrength(100);
        mPreviewRequest = new PictureProcessRequest.Builder()
                .data(mData)
                .dataUri(mDataUri)
                .filePathFromDataUri(mFilePathFromUri)
                .pictureInfo(noFilterStrengthInfo)
                .previewListener(mPreviewListener)
                .build();
        // This does not block; the result comes back through mPreviewListener.
        PictureProcessor.instance().makePreview(mPreviewRequest);
    }

    /**
     * Shows the snapped frame at once, before the full picture data arrives. It only acts from a
     * hidden state. Moving to SHOW_WAITING_PIC_DATA makes the later showWithData take its non-HIDE
     * branch.
     */
    @Override
    public void setLastSnapFrameBitmap(Bitmap bitmap, boolean animation,
                                       boolean needReform, String effectCategoryKey, String effectKey) {
        L.it("fucking-capture", "setLastSnapFrameBitmap");
        L.d("setLastSnapFrameBitmap");
        if (bitmap == null) {
            return;
        }

        if (mStatus == Status.HIDE || mStatus == Status.HIDE_WAITING_PIC_DATA || mStatus == Status.WAITING_HIDE) {
            mStatus = Status.SHOW_WAITING_PIC_DATA;
            mPicturePreviewView.setPreviewSize(needReform, bitmap.getWidth(), bitmap.getHeight());
            showPicturePreview(animation, bitmap, PGEffectManager.getInstance().getEffectCategoryById(effectCategoryKey), PGEffectManager.getInstance().getEffectById(effectKey));
        }
    }

    /**
     * Returns false until the first preview exists. A null category is stored as "normal". A
     * strength the user changed earlier for this effect key wins over the effect's default.
     */
    @Override
    public boolean changeEffect(EffectCategory effectCategory, EffectItem effectItem) {
        if (mStatus != Status.SHOW_PREVIEW_PRODUCED) {
            return false;
        }

        String categorykey = effectCategory != null ? effectCategory.key : "normal";
        mPictureInfo.setEffectKey(categorykey, effectItem.key);
        if (mChangedEffectStrength.get(effectItem.key) != null) {
            mPictureInfo.setEffectFilterStrength(mChangedEffectStrength.get(effectItem.key));
        } else {
            mPictureInfo.setEffectFilterStrength(effectItem.filterStrength);
        }

        // The strength seek bar is shown only for a category other than "normal".
        if (effectCategory != null && !effectCategory.key.equals("normal") ) {
            mPicturePreviewView.showEffectStrengthSeekBar();
            mPicturePreviewView.setEffectStrengthSeekBarProgress(mPictureInfo.getEffectFilterStrength());
        } else {
            mPicturePreviewView.hideEffectStrengthSeekBar();
        }

        PictureInfo noFilterStrengthInfo = mPictureInfo.clone().setEffectFilterStrength(100);
        // Cancelling and detaching the running request stops its late result from replacing this
        // effect's preview.
        if (mPreviewRequest != null) {
            mPreviewRequest.cancel();
            mPreviewRequest.setPreviewListener(null);
        }
        Bitmap effectBitmap = Bitmap.createBitmap(mPreviewBitmap);
        // reuseData lets the processor work from the held original instead of decoding the source
        // again.
        mPreviewRequest = new PictureProcessRequest.Builder()
                .originalBitmap(mOrgBitmap)
                .effectBitmap(effectBitmap)
                .data(mData)
                .dataUri(mDataUri)
                .filePathFromDataUri(mFilePathFromUri)
                .pictureInfo(noFilterStrengthInfo)
                .reuseData(true)
                .previewListener(mPreviewListener)
                .build();
        PictureProcessor.instance().makePreview(mPreviewRequest);
        return true;
    }

    /**
     * Only records the strength: per effect key when an item is given, and in mPictureInfo, which
     * save uses. It starts no new preview.
     */
    @Override
    public boolean changeEffectStrength(EffectItem effectItem, int strength) {
        if (mStatus != Status.SHOW_PREVIEW_PRODUCED) {
            return false;
        }

        if (effectItem != null) {
            mChangedEffectStrength.put(effectItem.key, strength);
        }
        mPictureInfo.setEffectFilterStrength(strength);
        return true;
    }

    /**
     * Re-renders from the held bitmaps with both the data and the lookup table reused. Like the
     * others, it returns false before the first preview exists.
     */
    @Override
    public boolean changeSkinSoftenStrength(int strength) {
        if (mStatus != Status.SHOW_PREVIEW_PRODUCED) {
            return false;
        }
        if (mPreviewRequest != null) {
            mPreviewRequest.cancel();
            mPreviewRequest.setPreviewListener(null);
        }
        mPreviewRequest = new PictureProcessRequest.Builder()
                .originalBitmap(mOrgBitmap)
                .effectBitmap(mPreviewBitmap)
                .data(mData)
                .dataUri(mDataUri)
                .filePathFromDataUri(mFilePathFromUri)
                .pictureInfo(mPictureInfo)
                .reuseData(true)
                .reuseLut(true)
                .previewListener(mPreviewListener)
                .build();
        PictureProcessor.instance().makePreview(mPreviewRequest);
        return true;
    }

    @Override
    public void handleCaptureIntent(ContentResolver cr, Intent intent) {
        if (mStatus != Status.SHOW_PREVIEW_PRODUCED) {
            return;
        }
        // Only callers that supply EXTRA_OUTPUT in shared storage get a result. The processed
        // picture is written to that path, and a thumbnail limited to 160 is returned as "data".
        final Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null || !StorageUtils.isInSharedStorage(output.getPath())) {
            return;
        }
        IPictureProcessListener listener = new IPictureProcessListener() {
            @Override
            public void onProcessSuccess() {
                Log.d("TestOK", "onProcessSuccess");
                Intent ret = new Intent();
                ret.putExtra("data", BitmapUtils.decodeThumbnail(output.getPath(), 160));
                mPicturePreviewView.setIntentResult(ret);
            }

            @Override
            public void onProcessFail() {
                Log.d("TestOK", "onProcessFail");
            }
        };
        // The save path goes on a clone, so mPictureInfo keeps its own save path for the normal
        // save.
        PictureInfo intentInfo = mPictureInfo.clone().setSavePath(output.getPath());
        Log.d("TestOK", intentInfo.getSavePath());
        // The current preview bitmap is the source. On success, a thumbnail of the written file
        // becomes the activity result.
        PictureProcessRequest intentRequest = new PictureProcessRequest.Builder()
                .originalBitmap(mPreviewBitmap)
                .processListener(listener)
                .pictureInfo(intentInfo)
                .build();
        PictureProcessor.instance().makeIntentRequest(intentRequest);
    }

    /**
     * Does nothing until picture data has been set. Colour 0 asks for a blurred background, which
     * is computed without blocking and applied by mBlurListener; any other colour goes to the view
     * at once.
     */
    @Override
    public void setInstaSize(boolean isInstaSize, int col) {
        if (mPictureInfo == null) {
            return;
        }
        mPictureInfo.setInstaSize(isInstaSize);
        mPictureInfo.setInstaColor(col);
        if (isInstaSize && col == 0) {
            makeBlurImage();
        } else {
            mPicturePreviewView.setInstaSize(isInstaSize, col);
        }
    }

    /**
     * Needs SHOW_PREVIEW_PRODUCED. It replaces mPreviewRequest, so an effect preview still running
     * is cancelled. The clone is flagged as blur, the lookup table is reused but the data is not,
     * and the result goes to mBlurListener instead of mPreviewListener.
     */
    private void makeBlurImage() {
        if (mStatus != Status.SHOW_PREVIEW_PRODUCED) {
            return;
        }

        if (mPreviewRequest != null) {
            mPreviewRequest.cancel();
            mPreviewRequest.setPreviewListener(null);
        }
        PictureInfo noFilterStrengthInfo = mPictureInfo.clone().setIsBlur(true);
        mPreviewRequest = new PictureProcessRequest.Builder()
                .originalBitmap(mOrgBitmap)
                .data(mData)
                .dataUri(mDataUri)
                .filePathFromDataUri(mFilePathFromUri)
                .pictureInfo(noFilterStrengthInfo)
                .reuseData(false)
                .reuseLut(true)
                .previewListener(mBlurListener)
                .build();
        PictureProcessor.instance().makePreview(mPreviewRequest);
    }

    /**
     * Updates the view and the watermark path stored for saving. mPictureInfo must be set when
     * this is called.
     */
    @Override
    public void changeWaterMark(WaterMark watermark) {
        mPicturePreviewView.setWaterMark(watermark);
        mPictureInfo.setWaterMarkPath(watermark.getRealImagePath());
    }

    /**
     * Only acts after a preview exists. The request carries mPictureInfo at its real strength, not
     * the strength-100 clone used for previews.
     */
    @Override
    public void save() {
        if (mStatus != Status.SHOW_PREVIEW_PRODUCED) {
            return;
        }

        PictureProcessRequest normalRequest = new PictureProcessRequest.Builder()
                .data(mData)
                .dataUri(mDataUri)
                .filePathFromDataUri(mFilePathFromUri)
                .pictureInfo(mPictureInfo)
                .build();
        PictureProcessor.instance().makeAndSave(normalRequest);

        // Null keys are reported as empty strings. A non-"normal" effect taken with the front
        // camera also gets extra weight in EffectShowManager.
        String categoryKey = mPictureInfo.getEffectCategoryKey() == null ? "" : mPictureInfo.getEffectCategoryKey();
        String effectKey = mPictureInfo.getEffectKey() == null ? "" : mPictureInfo.getEffectKey();
        if (!"normal".equals(effectKey) && mPictureInfo.isTakenFromFrontCamera()) {
            EffectShowManager.getInstance().addWeightJustSkinEffect(effectKey);
        }
        EffectShowManager.getInstance().saveLastEffect(categoryKey, effectKey);
        UserStatisticsHelper.statPicPreviewSaveUseEffect(categoryKey, effectKey);

        // The event keeps a reference to the PictureInfo object. dataRelease only clears the
        // field, not the object.
        mEventPoster.post(new PreeditFinishEventContract.ShowPreeditFinishEvent(normalRequest,
                mPictureInfo));

        mPicturePreviewView.setUserVisible(false);
        dataRelease();
        // WAITING_HIDE lets the next showWithData reuse the view that is still showing instead of
        // showing it again.
        mStatus = Status.WAITING_HIDE;
    }

    @Override
    public void discard() {
        release();
        mEventPoster.post(new CameraEventContract.ShowCameraEvent());
    }

    /**
     * Does nothing if the view is already showing. The camera-hide event is posted to the handler,
     * so it runs after this call returns rather than inline.
     */
    private void showPicturePreview(boolean animation, Bitmap firstShowBitmap, EffectCategory effectCategory, EffectItem effectItem) {
        if (mPicturePreviewView.isShowing()) {
            return;
        }

        List<EffectCategory> categories = PGEffectManager.getInstance().getEffectCategories();
        mPicturePreviewView.setEffectList(categories, effectCategory, effectItem);
        mPicturePreviewView.show(firstShowBitmap, animation);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventPoster.post(new CameraEventContract.HideCameraEvent());
            }
        });
    }

    /**
     * If data is still awaited, HIDE_WAITING_PIC_DATA makes showWithData drop it when it arrives;
     * otherwise the presenter goes straight to HIDE.
     */
    @Override
    public void release() {
        if (mStatus == Status.SHOW_WAITING_PIC_DATA) {
            mStatus = Status.HIDE_WAITING_PIC_DATA;
        } else {
            mStatus = Status.HIDE;
        }
        dataRelease();
        mPicturePreviewView.hide();
    }

    /**
     * Clears all per-picture state and stops any running request, so no result from it reaches the
     * view.
     */
    private void dataRelease() {
        mChangedEffectStrength.clear();
        mData = null;
        mDataUri = null;
        mFilePathFromUri = null;
        mPictureInfo = null;
        mOrgBitmap = null;
        mPreviewBitmap = null;
        if (mPreviewRequest != null) {
            mPreviewRequest.cancel();
            mPreviewRequest.setPreviewListener(null);
        }
        mPreviewRequest = null;
    }

    private enum Status {
        SHOW_WAITING_PIC_DATA,
        SHOW_PIC_DATA_PREPARED,
        SHOW_PREVIEW_PRODUCED,
        WAITING_HIDE,
        HIDE_WAITING_PIC_DATA,
        HIDE
    }
}
