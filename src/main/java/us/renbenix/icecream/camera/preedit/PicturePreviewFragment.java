/*
 * Shows a captured or imported picture before saving and lets the user pick a filter category and
 * effect, the filter strength, a skin level, a watermark and a square background mode, then save,
 * buy or close. It acts as the view side of a PreeditPresenter: the presenter pushes bitmaps,
 * sizes, lists and modes in through the PreeditView methods, and taps, swipes and seek bar
 * releases are passed back to it, as are the EventBus requests at the end. The presenter must be
 * supplied through accept, and onCreateView must have bound the views, before either side is used.
 * showCaptureFrame opens each session by making the root visible and fixing the mode, and
 * closeView ends it. pageStartTimeMillis is shared by onResume, onPause, closeView and reportSave,
 * so the page time is logged at most once per start.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renbenix.camera360lite.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import us.renbenix.advstrategy.StrategyManager;
import us.renbenix.common.BackPressHandler;
import us.renbenix.common.LoggingFragment;
import us.renbenix.common.listener.OnSkinSelectChangedListener;
import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.ui.SelectableAdapter;
import us.renbenix.common.ui.widget.AnimationEndListener;
import us.renbenix.common.ui.widget.GuideHandler;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.common.util.GeometryUtils;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.adv.pay.FilterPayDialog;
import us.renbenix.icecream.camera.ui.EffectSelectView;
import us.renbenix.icecream.camera.ui.PicturePreviewView;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;
import us.renbenix.icecream.ui.widget.SlidingVerticalCenterView;
import us.renbenix.lite.adv.AdvTags;
import us.renbenix.lite.adv.util.PrefsUtil;
import us.renbenix.pay.vip.VipPayManager;

/**
 * Besides the presenter contract, it takes skin level picks from the preview (onSelect), left and
 * right swipes on the preview (PreviewGestureListener), level changes from a sliding center view,
 * and back presses from the host activity.
 */
public class PicturePreviewFragment extends LoggingFragment
        implements PreeditView, OnSkinSelectChangedListener, BackPressHandler, SlidingVerticalCenterView.OnSelectChangedListener,
                PicturePreviewView.PreviewGestureListener {
    /**
     * Receives the original and the effect bitmaps, the skin level labels and the center text
     * tips, and reports skin picks and swipes back to this fragment.
     */
    @BindView(R.id.preview_image)
    PicturePreviewView mPreviewView;

    @BindView(R.id.bottom_bar)
    View mBottomBar;

    @BindView(R.id.effect_select)
    EffectSelectView mEffectSelectView;

    @BindView(R.id.seek_strength)
    SeekBar mSeekStrengthBar;

    @BindView(R.id.preview_blur)
    ImageView mBlurImage;

    /**
     * Panel holding the four background buttons (none, blur, black, white). It shares
     * mFunctionContainer with the watermark list and the effect selector, and only one of the
     * three is shown at a time.
     */
    @BindView(R.id.instasize_content)
    View mInstasizeView;

    @BindView(R.id.water_mark_view)
    ScrollRecyclerView mWaterMarkView;

    /**
     * Watermark button over the picture. setPreviewSize and updatePreviewLayout size it from the
     * image width, and showWaterMark sets its image.
     */
    @BindView(R.id.water_mark_btn)
    ImageLoaderView mWaterMark;

    /**
     * Emptied on every closeView, so views added to it last only for one session.
     */
    @BindView(R.id.ad_rl_view)
    RelativeLayout adRlView;

    @BindView(R.id.preview_top_shadow)
    View mTopShadow;

    /**
     * Sliding container for the active panel. Its visibility is what onBackPressed and
     * onWaterMarkClick check to decide whether a panel is open.
     */
    @BindView(R.id.function_container)
    View mFunctionContainer;

    /**
     * The four background icons below are swapped between normal and selected drawables by
     * updateInstasizeSelection.
     */
    @BindView(R.id.none_instasize_btn)
    ImageView mNoneInstasize;

    @BindView(R.id.blur_instasize)
    ImageView mBlurInstasize;

    @BindView(R.id.black_instasize)
    ImageView mBlackInstasize;

    @BindView(R.id.white_instasize)
    ImageView mWhiteInstasize;

    /**
     * Source badges. showPictureSource makes exactly one of these three visible.
     */
    @BindView(R.id.sta_from_back_camera)
    View mStaFromBack;

    @BindView(R.id.sta_from_front_camera)
    View mStaFromFront;

    @BindView(R.id.sta_from_gallery)
    View mStaFromGallery;

    @BindView(R.id.shop)
    FrameLayout mShop;

    @BindView(R.id.shop_btn)
    View mShopBtn;

    @BindView(R.id.shop_red_point)
    View mShopRedPointView;

    /**
     * Buy shortcut, shown only while VipStatus.needsPayment is true for the current category or
     * the key reported by the pay dialog.
     */
    @BindView(R.id.top_buy)
    View mTopBuy;

    /**
     * Last values given to setPreviewSize. setInstaMode(false) replays setPreviewSize with them,
     * and updatePreviewLayout reads the shadow flag and the aspect ratio from them.
     */
    private boolean shadowAtTop;
    private int previewWidth;
    private int previewHeight;
    /**
     * Bottom bar height chosen by setPreviewSize; updatePreviewLayout uses it to center the square
     * background in the space above the bar.
     */
    private int bottomBarHeight;

    private PicturePreviewEffectItemAdapter effectItemAdapter;
    private PicturePreviewEffectCategoryAdapter effectCategoryAdapter;
    private WaterMarkAdapter waterMarkAdapter;

    /**
     * Both guide references are dropped to null once a tip is dismissed or fails to show, so
     * onBackPressed only acts on a tip that is on screen.
     */
    private GuideHandler watermarkGuideTip;
    private GuideHandler doubleClickGuideTip;
    private boolean waterMarkGuidePending; // guide is shown only after the water mark list has been set

    /**
     * Set through accept. Every user action calls it without a null check, so it must be set
     * before the views can be touched.
     */
    PreeditPresenter presenter;
    /**
     * Start of the current timed visit. A value of 0 means the time has already been logged, which
     * keeps closeView, onPause and reportSave from logging it twice.
     */
    private long pageStartTimeMillis;
    /**
     * Set by showCaptureFrame. It chooses the "picture_preview" or "edit" log tags and whether
     * closing goes back to the camera or to the gallery.
     */
    private boolean isPicturePreviewMode;
    /**
     * Posts the watermark guide in showCaptureFrame onto a handler that holds its runnable only
     * weakly.
     */
    private WeakHandler postHelper = new WeakHandler();

    private VipPayManager payHelper;

    private View rootView;

    /**
     * Parallel arrays. The ids are shown as skin level labels and the strength at the same index
     * goes to the presenter, so both must keep the same length and order.
     */
    private final String[] skinLevelIds = new String[] {"0", "1", "2", "3", "4", "5"};
    private final int[] skinStrengths = new int[] {0, 10, 30, 45, 65, 85};
    /**
     * Returns the first index whose strength is at least the request, by a linear scan. For
     * example 30 gives 2, 50 gives 4 (strength 65), and 0 gives 0. A request above 85 matches
     * nothing and also gives 0.
     */
    private int findSkinIndex(int skinStrength) {
        int result = 0;
        for (int i = 0; i < skinStrengths.length; i++) {
            if (skinStrengths[i] >= skinStrength) {
                return i;
            }
        }
        return result;
    }
    /**
     * Finds the tapped level id in skinLevelIds and sets the skin strength at the same index. Both
     * arrays must stay the same length and order; an unknown id sets nothing.
     */
    @Override
    public void onSelect(String id) {
        for (int i = 0; i < skinLevelIds.length; i++) {
            if (skinLevelIds[i].equals(id)) {
                presenter.setSkinStrength(skinStrengths[i]);
            }
        }
    }

    /**
     * A left swipe steps back to the previous item and a right swipe forward to the next one, both
     * through selectAdjacentEffect.
     */
    @Override
    public void onSwipeLeft() {
        selectAdjacentEffect(false);
    }

    @Override
    public void onSwipeRight() {
        selectAdjacentEffect(true);
    }

    /**
     * If the selected category is anything but "normal", or none is selected, it moves through the
     * effects of the current category. For "normal" it moves through the categories instead and
     * recenters the category strip.
     */
    private void selectAdjacentEffect(boolean next) {
        if(effectCategoryAdapter.getSelected() == null ||
                !"normal".equals(effectCategoryAdapter.getSelected().name)) {
            Effect effect = next ? effectItemAdapter.getNextItem() : effectItemAdapter.getPreviousItem();
            effectItemAdapter.setSelected(effect);
            if(mEffectSelectView.getEffectSelectView().getVisibility() != View.VISIBLE) {
                effectCategoryAdapter.setSelected(effectCategoryAdapter.getSelected());
            }
        } else {
            EffectGroup category = next ? effectCategoryAdapter.getNextItem() : effectCategoryAdapter.getPreviousItem();
            // A null neighbour leaves the category selection unchanged, but the strip is still
            // recentered on the current index below.
            if(category != null) {
                effectCategoryAdapter.setSelected(category);
            }
            // The camera's category width serves as the centering offset here, while the panel
            // methods use the picture preview width.
            int extraSpace = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
            mEffectSelectView.getCategorySelectView().scrollToPositionCentered(effectCategoryAdapter.getSelectedIndex(), extraSpace);
        }
    }

    /**
     * A programmatic setProgress reports fromUser as false, so the seek bar listener neither shows
     * the center tip nor changes the effect alpha for this call.
     */
    @Override
    public void setFilterStrength(int strength) {
        mSeekStrengthBar.setProgress(strength);
    }

    /**
     * Sizes the preview, bottom bar, top shadow and watermark for a picture's aspect ratio. It
     * assumes the preview fills the screen width and that the leftover height becomes the bottom
     * bar, clamped between a minimum and minimum plus extra. If the picture is then too tall, it
     * shrinks the picture to fit. Example with a 1080 width, a 2000 root and a 300 minimum plus
     * 200 extra: a 3:4 picture is 1440 high, which leaves 560, so the bar is capped at 500 and the
     * top shadow is offset by (2000-500-1440)/2 = 30.
     */
    @Override
    public void setPreviewSize(boolean shadowAtTop,
                               final int pictureWidth,
                               final int pictureHeight) {
        LogHelper.debug("oktest", "setPreviewSize");
        // Stored before the measurement check, so a deferred retry and a later setInstaMode(false)
        // both use the same values.
        this.shadowAtTop = shadowAtTop;
        this.previewWidth = pictureWidth;
        this.previewHeight = pictureHeight;
        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.camera_top_bar_height);
        int shadowHeight = getResources().getDimensionPixelOffset(R.dimen.preivew_shadow_height);

        final int topMargin;
        if(shadowAtTop) {
            topMargin = toolbarHeight - shadowHeight;
            ((RelativeLayout.LayoutParams) mTopShadow.getLayoutParams()).topMargin = topMargin;
        } else {
            ((RelativeLayout.LayoutParams) mTopShadow.getLayoutParams()).topMargin = 0;
        }

        // Before the first layout pass the root height is 0. The call then posts itself again with
        // the same arguments and returns, and it repeats until the root has been measured.
        int rootHeight = rootView.getHeight();
        if(rootHeight == 0) {
            //root view is not measured yet, retry later
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setPreviewSize(shadowAtTop, pictureWidth, pictureHeight);
                }
            });
            return;
        }

        //决策0：计算图片大小
        int imageWidth = DisplayUtils.getScreenWidth();
        // A pictureHeight of 0 would make the scale infinite and the image height 0. setInstaMode
        // avoids replaying with zero sizes.
        float scale = (float) pictureWidth / pictureHeight;
        int imageHeight = (int) (imageWidth / scale);
        //决策1：决定底部栏高度
        int imageTopBarsHeight = rootHeight - imageHeight; //space left beside the image
        final int minimumBottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height);
        if(shadowAtTop) {
            imageTopBarsHeight -= toolbarHeight;
        }

            int maximumBottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.extra_bottom_bar_height);
            // Too little room: the bar takes its minimum and the picture is shrunk in the step
            // below. For a 9:16 picture at 1080 wide (1920 high) in a 2000 root, 80 is left, the
            // bar becomes 300, and the image becomes 1700 high and 956 wide.
            if (imageTopBarsHeight <= minimumBottomBarHeight) {
                //top Shadow should be hidden to show full image
                mTopShadow.setVisibility(View.GONE);
                imageTopBarsHeight = minimumBottomBarHeight;
            } else if(imageTopBarsHeight > minimumBottomBarHeight + maximumBottomBarHeight) {
                //top Shadow show and bottom bar extend
                if(scale > 1 || shadowAtTop) {
                    mTopShadow.setVisibility(View.VISIBLE);
                } else {
                    mTopShadow.setVisibility(View.GONE);
                }
                int contentHeight = rootHeight - minimumBottomBarHeight - maximumBottomBarHeight;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopShadow.getLayoutParams();
                if(!shadowAtTop) {
                    // Without a toolbar shadow, the shadow's top margin is set to half the spare
                    // height above the capped bar, so the picture is centered in that space.
                    params.topMargin = (contentHeight - imageHeight) / 2;
                }
                imageTopBarsHeight = minimumBottomBarHeight + maximumBottomBarHeight;
            } else {
                //image bottom align at bottom bar, hide top shadow in that case
                mTopShadow.setVisibility(View.GONE);
            }
        //决策2：重置底部栏高度
        mBottomBar.getLayoutParams().height = imageTopBarsHeight;
        // Kept for updatePreviewLayout, which centers the square background against this height.
        bottomBarHeight = imageTopBarsHeight;
        //决策3：调整图片位置
        if(imageHeight + imageTopBarsHeight > rootHeight) {
            imageHeight = rootHeight - imageTopBarsHeight;
            imageWidth = (int) (imageHeight * scale);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPreviewView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        // Clears the padding that updatePreviewLayout adds in square background mode.
        mPreviewView.setPadding(0, 0, 0, 0);

        //update watermark layout
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mWaterMark.getLayoutParams();
        // The watermark is a square 16.5% of the image width, with margins of 2% of the width and
        // height. At 1080x1440 it is 178 px, with a 21 px right margin and a 28 px bottom margin.
        rParams.height = rParams.width = (int) (imageWidth * 0.165F);
        rParams.rightMargin = (int) (imageWidth * 0.02F);
        rParams.bottomMargin = (int) (imageHeight * 0.02F);
        // The layout params were changed in place, so a new layout pass is needed for them to take
        // effect.
        rootView.requestLayout();
    }

    @Override
    public void accept(PreeditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Passed to each FilterPayDialog. It is not null-checked here, so it should be set before the
     * save or buy buttons can be tapped.
     */
    public void setPayHelper(VipPayManager payHelper) {
        this.payHelper = payHelper;
    }

    /**
     * Shows the strength bar only while the effect selector is the open panel, so it never appears
     * over the watermark or background panels.
     */
    @Override
    public void showStrengthControl() {
        if (mEffectSelectView.getVisibility() == View.VISIBLE) {
            mSeekStrengthBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOriginalBitmap(Bitmap bitmap) {
        mPreviewView.setImageOrg(bitmap);
    }

    @Override
    public void showPreviewBitmap(Bitmap bitmap) {
        mPreviewView.setImageEffect(bitmap);
    }

    @Override
    public void showBlurredPreview(Bitmap bitmap) {
        mBlurImage.setImageBitmap(bitmap);
    }

    /**
     * With a non-empty selected category it opens the effect strip for that category, with a back
     * button and the category strip hidden. Otherwise it shows the category strip. Both strips are
     * scrolled so the selection is centered.
     */
    @Override
    public void showEffectPanel(List<EffectGroup> categories, EffectGroup selectedCategory, Effect selectedEffect) {
        effectCategoryAdapter.setItemsAndSelect(categories, selectedCategory);
        effectCategoryAdapter.notifyDataChanged();
        int margin = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_pic_preview);
        if(selectedCategory != null && !selectedCategory.getEffects().isEmpty()) {
            effectItemAdapter.setItemsAndSelect(selectedCategory.getEffects(), selectedEffect);
        }
        if(selectedCategory != null && !selectedCategory.getEffects().isEmpty()) {
            effectItemAdapter.setItemsAndSelect(selectedCategory.getEffects(), selectedEffect);

            mEffectSelectView.getEffectSelectView().setAdapter(effectItemAdapter);
            mEffectSelectView.getEffectSelectView().scrollToPositionCentered(effectItemAdapter.getSelectedIndex(), margin);

            // INVISIBLE instead of GONE keeps the category strip laid out, so it can still be
            // scrolled to the selected category while hidden.
            mEffectSelectView.getCategorySelectView().setVisibility(View.INVISIBLE);
            // An index below 0 means no category is selected, so there is nothing to scroll to.
            if(effectCategoryAdapter.getSelectedIndex() >= 0) {
                int selectedIdx = effectCategoryAdapter.getSelectedIndex();
                mEffectSelectView.getCategorySelectView().scrollToPositionCentered(selectedIdx, margin);
            }
            mEffectSelectView.showBackButton();
            mEffectSelectView.getEffectSelectView().setVisibility(View.VISIBLE);
            updateTopBuyVisibility(selectedCategory.name);
        } else {
            mEffectSelectView.getEffectSelectView().setAdapter(effectItemAdapter);
            mEffectSelectView.getCategorySelectView().setVisibility(View.VISIBLE);
            mEffectSelectView.hideBackButton();
            mEffectSelectView.getEffectSelectView().setVisibility(View.INVISIBLE);
            mEffectSelectView.getCategorySelectView().scrollToPositionCentered(effectCategoryAdapter.getSelectedIndex(), margin);
        }
    }

    /**
     * All three badges are hidden first. The gallery flag takes priority, and isFromFront matters
     * only for camera pictures.
     */
    @Override
    public void showPictureSource(boolean isFromGallery, boolean isFromFront) {
        mStaFromBack.setVisibility(View.INVISIBLE);
        mStaFromFront.setVisibility(View.INVISIBLE);
        mStaFromGallery.setVisibility(View.INVISIBLE);
        if (isFromGallery) {
            mStaFromGallery.setVisibility(View.VISIBLE);
        } else {
            if (isFromFront) {
                mStaFromFront.setVisibility(View.VISIBLE);
            } else {
                mStaFromBack.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing while watermarks are disabled. When the selected item's view type is 0, the
     * button blinks: four passes of 400 ms (1 to 0, 0 to 1, twice), 1.6 s in all, ending opaque
     * because of the reverse mode. Any other type stops the blink.
     */
    @Override
    public void showWaterMarkButton() {
        if(WatermarkManager.isWatermarkEnabled()) {
            mWaterMark.setVisibility(View.VISIBLE);
            if(waterMarkAdapter.getItemViewType(waterMarkAdapter.getSelectedIndex()) == 0) {
                AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(400L);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(3);
                anim.setFillAfter(true);
                mWaterMark.startAnimation(anim);
            } else {
                mWaterMark.clearAnimation();
            }
        }
    }

    /**
     * Ends a session. It drops both bitmaps, hides the root and the watermark, clears the ad
     * container, and logs the visit time under the mode's event unless it was already logged.
     */
    @Override
    public void closeView() {
        mPreviewView.setImageOrg(null);
        mPreviewView.setImageEffect(null);
        mPreviewView.hideCenterTip();

        hideStrengthControl();

        rootView.setVisibility(View.INVISIBLE);
        if(mWaterMark.getVisibility() == View.VISIBLE) {
            mWaterMark.setVisibility(View.INVISIBLE);
        }
        setUserVisibleHint(false);
        adRlView.removeAllViews();
        if(pageStartTimeMillis != 0) {
            if(isPicturePreviewMode) {
                EventLogger.logShotPhotoPreviewCost(System.currentTimeMillis() - pageStartTimeMillis);
            } else {
                EventLogger.logPhotoEditPageCost(System.currentTimeMillis() - pageStartTimeMillis);
            }
            pageStartTimeMillis = 0;
        }
    }

    @Override
    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * A null result is ignored. Otherwise the result is set before finish so that it is delivered,
     * and closeView runs first so the visit time is logged.
     */
    @Override
    public void returnResult(Intent result) {
        if(result == null) return;
        getActivity().setResult(Activity.RESULT_OK, result);
        closeView();
        getActivity().finish();
    }

    /**
     * True when the activity was started with an image capture action. reportSave then writes the
     * picture through presenter.saveToOutput instead of confirming the preview.
     */
    private boolean isImageCaptureIntent() {
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        return (action != null && (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ||
                action.equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE)));
    }

    /**
     * Turning the mode on lays the picture out in a screen-width square on bgColor. Turning it off
     * restores the normal layout by replaying setPreviewSize, but only once real sizes are known.
     * A bgColor of 0 (transparent) is the blur mode, which shows the blurred copy behind the
     * picture.
     */
    @Override
    public void setInstaMode(boolean enable, int bgColor) {
        updateInstasizeSelection(enable, bgColor);
        if (enable) {
            mPreviewView.setBackgroundColor(bgColor);
            updatePreviewLayout();
        } else {
            if (previewWidth != 0 && previewHeight != 0) {
                setPreviewSize(shadowAtTop, previewWidth, previewHeight);
            }
        }
        if (enable && bgColor == 0) {
            mBlurImage.setVisibility(View.VISIBLE);
        } else {
            mBlurImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setEffectStrengthRatio(float ratio) {
        mPreviewView.setEffectImageAlpha(ratio);
    }

    @Override
    public void showPreviewImage() {
        mPreviewView.fadeOutPreviewMask();
    }

    /**
     * Uses the same guide key as the double-click tip built in showWaterMarkGuide, so both consult
     * the same show record.
     */
    private boolean shouldShowWatermarkGuide() {
        return GuideHandler.isControlShow(getActivity(), "guide_watermark_double_click", 1);
    }

    /**
     * Items are loaded only while the adapter is empty, so later calls keep the list and only
     * re-arm the guide. The stored WatermarkManager index must be a valid position in the list for
     * the initial selection.
     */
    @Override
    public void setWaterMarkList(List<WatermarkItem> watermarks) {
        waterMarkGuidePending = false;
        if (waterMarkAdapter.getItems() == null || waterMarkAdapter.getItems().size() == 0) {
            waterMarkAdapter.setItems(watermarks);
            waterMarkAdapter.notifyDataChanged();
            waterMarkAdapter.setSelected(watermarks.get(WatermarkManager.getSelectedIndex()));
        }
        waterMarkGuidePending = true;
    }

    public static PicturePreviewFragment newInstance() {
        return new PicturePreviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The root starts invisible and stays so until showCaptureFrame. A tap on its background
     * closes the open panel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_picture_preview, container, false);
        ButterKnife.bind(this, rootView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFunctionContainer();
            }
        });

        rootView.setVisibility(View.INVISIBLE);

        initPreviewView();
        initEffectViews();
        initWaterMarkView();

        // Only configured here. showCaptureFrame shows it on the watermark button, and
        // onBackPressed dismisses it.
        GuideHandler watermarkGuideTip = GuideHandler.create(getActivity());
        watermarkGuideTip.withControl("guide_watermark", 1);
        watermarkGuideTip.tipGravity(GuideHandler.Gravity.ALIGN_RIGHT);
        watermarkGuideTip.tipVerticalGravity(GuideHandler.VerticalGravity.BOTTOM);
        watermarkGuideTip.tipAdjustment(10, 10);
        watermarkGuideTip.tipText(this.getResources().getString(R.string.guide_watermark));
        this.watermarkGuideTip = watermarkGuideTip;

        // While the user drags, the effect layer's alpha follows progress/max (40 of 100 gives
        // 0.4) and the value shows as a center tip. The presenter is told only on release.
        mSeekStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPreviewView.showCenterTip(progress + "");
                    mPreviewView.setEffectImageAlpha((float) progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPreviewView.hideCenterTip();
                // Sends the final progress with the currently selected effect, which may be null
                // if no effect is selected.
                presenter.setEffectStrength(effectItemAdapter.getSelected(), seekBar.getProgress());
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the application's SDK config, but only when one exists.
        if (ICApplication.getSdkConfig() != null) {
                ICApplication.getSdkConfig().unregister(this);
        }
    }

    /**
     * The ids become the skin level labels, starting at index 3 (showCaptureFrame resets it to the
     * level for strength 30). This fragment receives both the skin picks and the preview swipes.
     */
    private void initPreviewView() {
        List<String> skinStrengthList = Arrays.asList(skinLevelIds);
        mPreviewView.setSkinData(skinStrengthList, 3);
        mPreviewView.setOnSkinSelectChangedListener(this);
        mPreviewView.setOnEffectChangedListener(this);
    }

    private void initEffectViews() {
        effectItemAdapter = new PicturePreviewEffectItemAdapter();
        effectCategoryAdapter = new PicturePreviewEffectCategoryAdapter();
        effectItemAdapter.setOnItemSelectListener(new SelectableAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(boolean userTapped, int itemIndex) {
                // Runs for taps and for programmatic selection, so the strength bar may appear
                // whenever the effect selector is open.
                showStrengthControl();
                if (userTapped) {
                    if (mEffectSelectView.getEffectSelectView().getVisibility() == View.VISIBLE) {
                        mEffectSelectView.getEffectSelectView().centerOnPosition(itemIndex);
                    }
                    Effect effect = effectItemAdapter.getItem(itemIndex);
                    // The effect name tip appears only when the presenter reports that it applied
                    // the effect.
                    if(presenter.applyEffect(effectCategoryAdapter.getSelected(), effect)) {
                        mPreviewView.showCenterTipAnimated(getString(effect.nameRes));
                    }

                    if (isPicturePreviewMode) {
                        EventLogger.logFilterIdAction(effect.key, "picture_preview", "preview");
                    } else {
                        EventLogger.logFilterIdAction(effect.key, "edit", "preview");
                    }
                }
            }
        });

        effectCategoryAdapter.setOnItemSelectListener(new SelectableAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(boolean userTapped, int itemIndex) {
                // Tapping a non-empty category applies its first effect. A programmatic selection
                // keeps the current effect position, clamped into the new list; for example index
                // 7 in a 5-effect list becomes 4.
                EffectGroup category = effectCategoryAdapter.getItem(itemIndex);
                List<Effect> effects = category.getEffects();
                if (!effects.isEmpty()) {
                    int defaultEffectIndex = 0;
                    if (userTapped) {
                        if(presenter.applyEffect(category, effects.get(0))) {
                            mPreviewView.showCenterTipAnimated(getString(effects.get(0).nameRes));
                        }
                        effectItemAdapter.setItemsAndSelect(effects, effects.get(0));
                    } else {
                        defaultEffectIndex = GeometryUtils.clampInt(effectItemAdapter.getSelectedIndex(), 0, effects.size() - 1);
                        effectItemAdapter.setItemsAndSelect(effects, effects.get(defaultEffectIndex));
                    }

                    int margin = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_pic_preview);

                    mEffectSelectView.getEffectSelectView().setAdapter(effectItemAdapter);
                    // For a tap, defaultEffectIndex is still 0, so the strip scrolls to the first
                    // effect.
                    mEffectSelectView.getEffectSelectView().scrollToPositionCentered(defaultEffectIndex, margin);
                    mEffectSelectView.getCategorySelectView().fadeOut();
                    mEffectSelectView.fadeInBackButton();
                    mEffectSelectView.getEffectSelectView().setVisibility(View.VISIBLE);

                    // Waits for the effect strip to be laid out, then animates it in from the left
                    // edge of the tapped category cell, or with -1 when that cell is not on
                    // screen.
                    mEffectSelectView.getEffectSelectView().getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mEffectSelectView.getCategorySelectView()
                                    .getLayoutManager();
                            View tappedChild = layoutManager.findViewByPosition(itemIndex);
                            if (tappedChild != null) {
                                mEffectSelectView.getEffectSelectView().animateIn(tappedChild.getLeft());
                            } else {
                                mEffectSelectView.getEffectSelectView().animateIn(-1);
                            }
                            mEffectSelectView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                } else {
                    // An empty category applies the normal effect with no category.
                    if(presenter.applyEffect(null, EffectTable.NORMAL_EFFECT)) {
                        mPreviewView.showCenterTipAnimated(getString(EffectTable.NORMAL_EFFECT.nameRes));
                    }
                }
                updateTopBuyVisibility(category.name);
            }
        });

        // Both strips use horizontal linear layouts. The effect strip gets its adapter later, when
        // a category is opened.
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity());
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEffectSelectView.getCategorySelectView().setLayoutManager(categoryLayoutManager);
        mEffectSelectView.getCategorySelectView().setAdapter(effectCategoryAdapter);

        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(getActivity());
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEffectSelectView.getEffectSelectView().setLayoutManager(effectLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the timer, which pairs with onPause logging and zeroing it.
        pageStartTimeMillis = System.currentTimeMillis();
    }

    /**
     * On a tap it applies and stores the watermark, shows the double-click guide once if it is
     * pending and allowed for a non-zero view type, and for view type 0 may show a snackbar about
     * settings. A non-tap selection toggles the item's alternate form and reapplies it when the
     * toggle reports a change. Both paths log the choice and refresh the button's blink.
     */
    private void initWaterMarkView() {
        waterMarkAdapter = new WaterMarkAdapter();
        waterMarkAdapter.setOnItemSelectListener(new SelectableAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(boolean userTapped, int itemIndex) {
                WatermarkItem selectedItem = waterMarkAdapter.getSelected();
                final boolean showWatermarkGuide;
                if (userTapped) {
                    if (waterMarkGuidePending && waterMarkAdapter.getItemViewType(itemIndex) != 0 && shouldShowWatermarkGuide()) {
                        if (mWaterMarkView.getVisibility() == View.VISIBLE) {
                            // With the guide pending, this scrolls smoothly rather than centering,
                            // and the tip is then attached to the item's view.
                            mWaterMarkView.smoothScrollToPosition(itemIndex);
                        }
                        showWatermarkGuide = true;
                    } else {
                        if (mWaterMarkView.getVisibility() == View.VISIBLE) {
                            mWaterMarkView.centerOnPosition(itemIndex);
                        }
                        showWatermarkGuide = false;
                    }
                    presenter.setWaterMark(selectedItem);
                    WatermarkManager.setSelectedIndex(itemIndex);
                    if(waterMarkAdapter.getItemViewType(itemIndex) == 0) {
                        if (WatermarkManager.shouldShowCloseTips()) {
                            Snackbar.make(rootView, R.string.tips_close_water_mark_in_settings, Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }
                    if (showWatermarkGuide) {
                        showWaterMarkGuide(mWaterMarkView.getViewAtPosition(itemIndex));
                        waterMarkGuidePending = false;
                    }
                } else {
                    if(selectedItem.toggleAlternate()) {
                        presenter.setWaterMark(selectedItem);
                    }
                    //此处是处理已经有水印列表后，点击水印逻辑，打开水印引导屏
                    if(waterMarkGuidePending) {
                        showWaterMarkGuide(mWaterMarkView.getViewAtPosition(itemIndex));
                        waterMarkGuidePending = false;
                    }
                }
                if (isPicturePreviewMode) {
                    EventLogger.logWatermarkAction(selectedItem.name, "picture_preview", "preview");
                } else {
                    EventLogger.logWatermarkAction(selectedItem.name, "edit", "preview");
                }
                showWaterMarkButton();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWaterMarkView.setLayoutManager(layoutManager);
        mWaterMarkView.setAdapter(waterMarkAdapter);

    }

    /**
     * Does nothing when the item has no view on screen. If showOn fails, the reference is dropped
     * so onBackPressed ignores it.
     */
    private void showWaterMarkGuide(View watermarkView) {
        if (watermarkView == null) {
            return;
        }
        GuideHandler doubleClickGuideTip = GuideHandler.create(getActivity());
        doubleClickGuideTip.withControl("guide_watermark_double_click", 1);
        doubleClickGuideTip.tipGravity(GuideHandler.Gravity.CENTER);
        doubleClickGuideTip.tipVerticalGravity(GuideHandler.VerticalGravity.TOP);
        doubleClickGuideTip.tipAdjustment(10, 10);
        doubleClickGuideTip.tipText(this.getResources().getString(R.string.guide_watermark_double_click));
        this.doubleClickGuideTip = doubleClickGuideTip;
        if (!this.doubleClickGuideTip.showOn(watermarkView)) {
            this.doubleClickGuideTip = null;
        }
    }

    /**
     * Square background layout: the preview and the blurred copy become a screen-width square, and
     * the picture is padded inside it to keep its ratio. At 1080, a 4:3 picture gets 135 px top
     * and bottom, and a 3:4 picture gets 135 px left and right, which shrinks the watermark to
     * (1080-270)*0.165 = 133 px. A 1:1 picture gets a 16 dp border.
     */
    private void updatePreviewLayout(){

        this.mTopShadow.setVisibility(View.VISIBLE);
        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.camera_top_bar_height);
        int shadowHeight = getResources().getDimensionPixelOffset(R.dimen.preivew_shadow_height);
        int size = DisplayUtils.getScreenWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPreviewView.getLayoutParams();
        params.width = size;
        params.height = size;

        RelativeLayout.LayoutParams parmas1 = (RelativeLayout.LayoutParams) mBlurImage.getLayoutParams();
        parmas1.width = size;
        parmas1.height = size;

        final int viewHeight = rootView.getHeight();
        if(shadowAtTop) {
            RelativeLayout.LayoutParams shadowPrams = (RelativeLayout.LayoutParams) mTopShadow.getLayoutParams();
            shadowPrams.topMargin = toolbarHeight - shadowHeight;
        } else {
            // Centers the square in the height left above bottomBarHeight, so setPreviewSize must
            // have run at least once.
            int spaceSize = viewHeight - bottomBarHeight;
            RelativeLayout.LayoutParams shadowPrams = (RelativeLayout.LayoutParams) mTopShadow.getLayoutParams();
            shadowPrams.topMargin = (spaceSize - size) / 2;
        }


        float ratio = previewWidth / ( float) previewHeight;

        int padding = 0;
        if (RatioUtils.is1b1(ratio)){
            padding = DisplayUtils.dpToPx(16.0F);
            mPreviewView.setPadding(padding,padding,padding,padding);
            // padding holds the total horizontal inset that is subtracted from the watermark size.
            // Top and bottom padding for landscape pictures leaves it at 0.
            padding = padding*2;
        }else {
            float tempHeight = size / ratio;
            if (ratio > 1){
                int topMargin = (int) ((size - tempHeight) / 2);
                mPreviewView.setPadding(0,topMargin,0,topMargin);
            }else if (ratio < 1){
                int topMargin = (int) ((size - size * ratio) / 2);
                mPreviewView.setPadding(topMargin,0,topMargin,0);
                padding = topMargin *2;
            }
        }


        //update watermark layout
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) mWaterMark.getLayoutParams();
        markParams.height = markParams.width = (int) ((size-padding) * 0.165F);

        rootView.requestLayout();

    }

    /**
     * Pressed again while the watermark list is the open panel, it closes the container. Otherwise
     * it switches the container to the watermark list.
     */
    @OnClick(R.id.water_mark_btn)
    public void onWaterMarkClick() {
        if(mWaterMarkView.getVisibility() == View.VISIBLE && mFunctionContainer.getVisibility() == View.VISIBLE) {
            hideFunctionContainer();
        } else {
            mInstasizeView.setVisibility(View.GONE);
            mEffectSelectView.setVisibility(View.GONE);
            mSeekStrengthBar.setVisibility(View.GONE);
            mWaterMarkView.setVisibility(View.VISIBLE);
            showFunctionContainer();
        }
    }

    @OnClick(R.id.selector_preview_instasize)
    public void onInstasizeClick() {
        mInstasizeView.setVisibility(View.VISIBLE);
        mWaterMarkView.setVisibility(View.INVISIBLE);
        mEffectSelectView.setVisibility(View.GONE);
        mSeekStrengthBar.setVisibility(View.INVISIBLE);
        showFunctionContainer();
        EventLogger.logPicturePreviewInstasizeEntranceClick();
    }

    /**
     * A tap on the picture closes any open panel.
     */
    @OnClick(R.id.preview_image)
    public void onPreviewImageClick() {
        hideFunctionContainer();
    }

    @OnClick(R.id.selector_preview_effect)
    public void onEffectClick() {
        mInstasizeView.setVisibility(View.GONE);
        mWaterMarkView.setVisibility(View.GONE);
        mEffectSelectView.setVisibility(View.VISIBLE);
        showFunctionContainer();
        if (isPicturePreviewMode) {
            EventLogger.logFilterEntranceClick("picture_preview");
        } else {
            EventLogger.logFilterEntranceClick("edit");
        }
    }

    @OnClick(R.id.btn_none_instasize)
    public void onNoneInstaClick() {
        presenter.setInstaFilter(false, 0);
        EventLogger.logPicturePreviewInstasizeAction("none");
    }

    /**
     * Color 0 with the mode enabled requests the blur background, which matches the bgColor == 0
     * check in setInstaMode.
     */
    @OnClick(R.id.btn_blur_instasize)
    public void onBlurInstaClick() {
        presenter.setInstaFilter(true, 0);
        EventLogger.logPicturePreviewInstasizeAction("blur");
    }

    @OnClick(R.id.btn_black_instasize)
    public void onBlackInstaClick() {
        presenter.setInstaFilter(true, Color.BLACK);
        EventLogger.logPicturePreviewInstasizeAction("black");
    }

    @OnClick(R.id.btn_white_instasize)
    public void onWhiteInstaClick() {
        presenter.setInstaFilter(true, Color.WHITE);
        EventLogger.logPicturePreviewInstasizeAction("white");
    }

    @OnClick(R.id.preview_save_button)
    public void onSaveClick() {
        // A null category name is not "normal", so when no category is selected the payment check
        // still applies.
        Effect effect = effectItemAdapter.getSelected();
        if (effect != null) {
            String categoryName = null;
            if (effectCategoryAdapter != null) {
                EffectGroup category = effectCategoryAdapter.getSelected();
                if (category != null) {
                    categoryName = category.name;
                }
            }
            final String sourceTag;
            if (isPicturePreviewMode) {
                sourceTag = "picture_preview";
            } else {
                sourceTag = "edit";
            }
            String label = effect.label;
            // The pay dialog is shown when VipStatus.needsPayment returns true for the label, and
            // never for the "normal" category; otherwise the picture is saved. A null effect
            // always saves.
            boolean shouldPurchase = !"normal".equals(categoryName) && VipStatus.needsPayment(getActivity(), label);
            if(shouldPurchase) {
                String effectKey = effect.key;
                // The dialog's callback refreshes the buy shortcut with the token it reports.
                FilterPayDialog.newInstance(label,effectKey, payHelper, getFragmentManager(),
                        (token, status) -> updateTopBuyVisibility(token),
                        sourceTag);
                EventLogger.logFilterIdAction(effectKey, sourceTag, "goto_sales_popup");
            } else {
                reportSave();
            }
        } else {
            reportSave();
        }

    }

    /**
     * Opens the pay dialog only when the selected effect's label still needs payment. It reads
     * getSelected twice without a check, so an effect must be selected.
     */
    @OnClick(R.id.top_buy)
    public void onTopBuyClick() {
        String effectLabel = effectItemAdapter.getSelected().label;
        String effectKey = effectItemAdapter.getSelected().key;
        boolean isBought = VipStatus.needsPayment(getActivity(), effectLabel);
        final String sourceTag = isPicturePreviewMode ? "picture_preview" : "edit";
        if(isBought) {
            FilterPayDialog.newInstance(effectLabel, effectKey, payHelper, getFragmentManager(),
                    (key, status) -> updateTopBuyVisibility(key), sourceTag);
        }
    }

    /**
     * Saves through the capture intent's output or confirms the preview, then logs the visit time
     * if still pending, plus the effect and watermark keys. The watermark key is empty when either
     * no effect or no watermark is selected.
     */
    private void reportSave() {
        if (isImageCaptureIntent()) {
            presenter.saveToOutput(getContext().getContentResolver(), getActivity().getIntent());
        } else {
            presenter.confirmPreview();
        }
        Effect selectedEffect = effectItemAdapter.getSelected();
        String effectKey = selectedEffect == null ? "" : selectedEffect.key;
        WatermarkItem selectedWaterMark = waterMarkAdapter.getSelected();
        String waterMarkKey = selectedEffect == null || selectedWaterMark == null ? "" : selectedWaterMark.name;
        if (isPicturePreviewMode) {
            if (pageStartTimeMillis != 0) {
                EventLogger.logShotPhotoPreviewCost(System.currentTimeMillis() - pageStartTimeMillis);
                pageStartTimeMillis = 0;
            }
            EventLogger.logFilterIdAction(effectKey, "picture_preview", "save");
            EventLogger.logWatermarkAction(waterMarkKey, "picture_preview", "save");
        } else {
            if (pageStartTimeMillis != 0) {
                EventLogger.logPhotoEditPageCost(System.currentTimeMillis() - pageStartTimeMillis);
                pageStartTimeMillis = 0;
            }
            EventLogger.logFilterIdAction(effectKey, "edit", "save");
            EventLogger.logWatermarkAction(waterMarkKey, "edit", "save");
        }
    }

    /**
     * Each press undoes one layer in this order: watermark guide, double-click guide, open panel,
     * then the page itself. It returns false only when the page is already hidden.
     */
    @Override
    public boolean onBackPressed() {
        if (watermarkGuideTip != null && watermarkGuideTip.isShowing()) {
            this.watermarkGuideTip.dismiss();
            this.watermarkGuideTip = null;
            return true;
        }
        if (doubleClickGuideTip != null && doubleClickGuideTip.isShowing()) {
            this.doubleClickGuideTip.dismiss();
            this.doubleClickGuideTip = null;
            return true;
        }
        if(mFunctionContainer.getVisibility() == View.VISIBLE) {
            hideFunctionContainer();
            return true;
        }
        if (rootView.getVisibility() == View.VISIBLE) {
            onCloseClick();
            return true;
        }
        return false;
    }

    @OnClick(R.id.preview_close_button)
    public void onCloseClick() {
        // Edit mode goes back to the gallery, while shot preview mode goes back to the camera.
        if(!isPicturePreviewMode) {
            presenter.backToGallery();
        } else {
            presenter.backToCamera();
        }
    }

    @OnClick(R.id.preview_hide_function_button)
    public void onHideFunctionClick() {
        hideFunctionContainer();
    }

    /**
     * Called with category names and with keys from the pay dialog. The shortcut is hidden
     * whenever no payment is needed.
     */
    private void updateTopBuyVisibility(final String category) {
        if(VipStatus.needsPayment(getActivity(), category)) {
            mTopBuy.setVisibility(View.VISIBLE);
        } else {
            mTopBuy.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideStrengthControl() {
        mSeekStrengthBar.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the four icons ends up in its selected state. Any enabled color other than
     * transparent or black is shown as white.
     */
    private void updateInstasizeSelection(boolean enableInsta, int color) {
        if (enableInsta) {
            mNoneInstasize.setImageResource(R.drawable.ic_none);
            if (color == Color.TRANSPARENT) {
                mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur_selected);
                mBlackInstasize.setImageResource(R.drawable.ic_instasize_black);
                mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white);
            } else if (color == Color.BLACK) {
                mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur);
                mBlackInstasize.setImageResource(R.drawable.ic_instasize_black_selected);
                mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white);
            } else {
                mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur);
                mBlackInstasize.setImageResource(R.drawable.ic_instasize_black);
                mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white_selected);
            }
        } else {
            mBlurInstasize.setImageResource(R.drawable.ic_instasize_blur);
            mBlackInstasize.setImageResource(R.drawable.ic_instasize_black);
            mWhiteInstasize.setImageResource(R.drawable.ic_instasize_white);
            mNoneInstasize.setImageResource(R.drawable.ic_none_selected);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        setUserVisibleHint(loading);
    }

    /**
     * Starts a session. It resets the skin level to the one for strength 30 (index 2), shows the
     * root, shows the bitmap if given, slides the bottom bar up from its own height over 325 ms,
     * restarts the timer, and sets the mode's log tags on all three adapters.
     */
    @Override
    public void showCaptureFrame(Bitmap bitmap, boolean isPicturePreview) {
        mPreviewView.setSkinDataCurIndex(findSkinIndex(30));
        rootView.setVisibility(View.VISIBLE);
        setUserVisibleHint(true);

        if (bitmap != null) {
            mPreviewView.setImageEffect(bitmap);
        }
        Animation slideUp = new TranslateAnimation(0.0F, 0.0F, (float) this.mBottomBar.getHeight(), 0.0F);
        slideUp.setDuration(325L);
        mBottomBar.startAnimation(slideUp);

        mWaterMark.clearAnimation();
        if(WatermarkManager.isWatermarkEnabled()) {
            // The guide is posted rather than shown inline, so showOn runs on a later message
            // after the root has been made visible. If the tip cannot be shown, it is dropped.
            postHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (watermarkGuideTip != null && !watermarkGuideTip.showOn(mWaterMark)) {
                        watermarkGuideTip = null;
                    }
                }
            });
        } else {
            mWaterMark.setVisibility(View.INVISIBLE);
        }

        pageStartTimeMillis = System.currentTimeMillis();
        isPicturePreviewMode = isPicturePreview;
        if (isPicturePreview) {
            effectItemAdapter.setSourceTag("picture_preview");
            effectCategoryAdapter.setSourceTag("picture_preview");
            waterMarkAdapter.setSourceTag("picture_preview");
        } else {
            effectItemAdapter.setSourceTag("edit");
            effectCategoryAdapter.setSourceTag("edit");
            waterMarkAdapter.setSourceTag("edit");
        }

        showMobisummerEntry();
    }

    /**
     * Asks StrategyManager to show the entry for the global tag. The shop red point stays visible
     * unless the "show_shop_red" preference is false, and it defaults to true when unset.
     */
    private void showMobisummerEntry() {
        LogHelper.info("mobisummer showMobisummer");
        StrategyManager.getInstance().with(getActivity()).show(AdvTags.globalTag, "init_mobisummer");
        Boolean isShowShopRedPoint = (Boolean) PrefsUtil.getPref(getActivity(), "show_shop_red", Boolean.TRUE);
        if (isShowShopRedPoint) {
            mShopRedPointView.setVisibility(View.VISIBLE);
        } else {
            mShopRedPointView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWaterMark(WatermarkItem watermark) {
        if(TextUtils.isEmpty(watermark.getActivePath())) {
            int watermarkPadding = DisplayUtils.dpToPx(16.0F);
            mWaterMark.setPadding(watermarkPadding, watermarkPadding, 0, 0);
            mWaterMark.setImageResource(watermark.thumbRes);
        } else {
            mWaterMark.setPadding(0, 0, 0, 0);
            mWaterMark.setImageResource(0);
            mWaterMark.setImageUrl(ImageDownloader.Scheme.FILE.wrap(watermark.getActivePath()));
        }
    }

    /**
     * Slides the container down by its own height over 225 ms and makes it invisible when the
     * slide ends. The visibility check keeps a closed container from animating again.
     */
    private void hideFunctionContainer() {
        if(mFunctionContainer.getVisibility() == View.VISIBLE) {
            hideStrengthControl();
            int startTop = 0;
            int endTop = mFunctionContainer.getHeight();
            Animation slideDown = new TranslateAnimation(0.0F, 0.0F, (float) startTop, (float) endTop);
            slideDown.setDuration(225L);
            slideDown.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFunctionContainer.setVisibility(View.INVISIBLE);
                }
            });
            mFunctionContainer.startAnimation(slideDown);
        }
    }

    private void showFunctionContainer() {
        // Made visible before reading the height. A container that was never measured reports 0,
        // and then the slide has no distance.
        mFunctionContainer.setVisibility(View.VISIBLE);
        int startTop = mFunctionContainer.getHeight();
        int endTop = 0;
        Animation slideUp = new TranslateAnimation(0.0F, 0.0F, (float) startTop, (float) endTop);
        slideUp.setDuration(225L);
        mFunctionContainer.startAnimation(slideUp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs only while the page is showing and its time has not yet been logged, then zeroes
        // the timer so closeView and reportSave skip it.
        if (pageStartTimeMillis != 0 && rootView.getVisibility() == View.VISIBLE) {
            if (isPicturePreviewMode) {
                EventLogger.logShotPhotoPreviewCost(System.currentTimeMillis() - pageStartTimeMillis);
            } else {
                EventLogger.logPhotoEditPageCost(System.currentTimeMillis() - pageStartTimeMillis);
            }
            pageStartTimeMillis = 0;
        }
    }

    @Subscribe
    public void onEvent(PreeditSaveRequest request) {
        // Each EventBus request is passed unchanged to the presenter: this one starts a preview,
        // the next stores the last camera frame, and PreeditStub releases the presenter.
        presenter.showPreview(request.pictureInfo, request.autoSave, request.imageData, request.keepOriginal,
                request.imageUri, request.sourceName);
    }

    @Subscribe
    public void onEvent(PreeditFrameRequest request) {
        presenter.setLastSnapFrame(request.snapFrameBitmap, request.skinModeOn, request.hasTopMask,
                request.effectCategoryKey, request.effectKey);
    }

    @Subscribe
    public void onEvent(PreeditStub event) {
        presenter.release();
    }

}
