/*
 * Runs the camera screen: it hosts the OpenGL preview surface and forwards its renderer callbacks
 * to the injected CameraPresenter, and it turns shutter taps, screen taps, swipes, pinches and
 * volume keys into presenter calls for capture, focus, exposure, zoom and effect changes. The
 * presenter calls back through the CameraView, PreviewHost and IFocusUiDrawer methods to update
 * the masks, panels, tips and shutter drawable. The effect-select panel and the setting panel are
 * inflated from ViewStubs on first use, so most code that touches them checks for null first.
 * Shared state includes functionBusy during a timer countdown, resumeTime for page-time logging,
 * the tooltip fields and the pending effect fields for gallery picks. Event-bus events hide or
 * restore the whole screen without going through the fragment lifecycle.
 */
package us.renbenix.icecream.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.camera360lite.R;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.Subscribe;

import us.renbenix.advsdk.stat.event.AdvStatistics;
import us.renbenix.camera.focus.IFocusUiDrawer;
import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.BackPressHandler;
import us.renbenix.common.KeyEventListener;
import us.renbenix.common.LoggingFragment;
import us.renbenix.common.debug.PerfTracer;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.render.PreviewHost;
import us.renbenix.common.ui.SelectableAdapter;
import us.renbenix.common.ui.widget.AnimationEndListener;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.DeviceInfo;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.common.util.GeometryUtils;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.effecttable.RandomEffectManager;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.adv.VipStatus;
import us.renbenix.icecream.adv.pay.FilterPayDialog;
import us.renbenix.icecream.camera.data.CameraFrame;
import us.renbenix.icecream.camera.preedit.WatermarkItem;
import us.renbenix.icecream.camera.preedit.WatermarkManager;
import us.renbenix.icecream.camera.ui.AutoFitGLSurfaceView;
import us.renbenix.icecream.camera.ui.CameraFrameLayout;
import us.renbenix.icecream.camera.ui.CameraFunctionView;
import us.renbenix.icecream.camera.ui.CameraLayoutBehavior;
import us.renbenix.icecream.camera.ui.CameraSettingGroupView;
import us.renbenix.icecream.camera.ui.EffectSelectView;
import us.renbenix.icecream.camera.ui.SettingView;
import us.renbenix.icecream.camera.ui.shutter.ShutterDrawable;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.tracking.EventLogger;
import us.renbenix.icecream.ui.widget.PGSeekBar;
import us.renbenix.icecream.ui.widget.RedPointImageView;
import us.renbenix.icecream.ui.widget.ZoomView;
import us.renbenix.lite.adv.sp.ExitPopPrefs;
import us.renbenix.pay.vip.VipPayManager;
import us.renbenix.pgtooltip.ToolTipAnchor;
import us.renbenix.pgtooltip.ToolTipRelativeLayout;
import us.renbenix.pgtooltip.ToolTipView;

public class CameraFragment extends LoggingFragment implements AutoFitGLSurfaceView.AutoFitRenderer, CameraView,
        PreviewHost, IFocusUiDrawer, BackPressHandler, KeyEventListener {

    /**
     * Handler message that hides the center tip. showCenterTip sends it 2000 ms after its show
     * animation ends, and both showCenterTip and hideCenterTip remove any pending copy first.
     */
    private static final int MSG_HIDE_CENTER_TIP = 22;

    @BindView(R.id.preview_view)
    AutoFitGLSurfaceView mPreviewView;
    @BindView(R.id.camera_top_bar)
    ViewGroup mCameraTopBar;
    @BindView(R.id.camera_bottom_bar)
    CameraFrameLayout mBottomBar;
    @BindView(R.id.camera_bottom_bar_mask)
    CameraFrameLayout mBottomBarMask;
    @BindView(R.id.top_bar_mask)
    CameraFrameLayout mTopBarMask;
    @BindView(R.id.camera_main_mask)
    CameraFrameLayout mCameraMainMask;
    @BindView(R.id.camera_tap_capture_mask)
    CameraFrameLayout mTapCaptureView;
    @BindView(R.id.camera_tooltip_container)
    ToolTipRelativeLayout mToolTipContainer;

    @BindView(R.id.shutter_button)
    ImageView mShutterButton;
    @BindView(R.id.switch_camera)
    ImageView mSwitchCameraButton;
    @BindView(R.id.null_preview_mask)
    View mNullPreviewMask;
    @BindView(R.id.camera_setting)
    RedPointImageView mCameraSettingButton;
    @BindView(R.id.function_view)
    CameraFunctionView mFunctionView;
    @BindView(R.id.gallery_button)
    ImageView mGalleryButton;
    @BindView(R.id.effect_button)
    ImageView mEffectButton;
    @BindView(R.id.snap_capture_mask)
    View mSnapCaptureMask;
    @BindView(R.id.camera_tips)
    TextView mCameraTips;
    @BindView(R.id.center_tip)
    TextView mCenterTip;
    @BindView(R.id.guide_pms_tip)
    ImageView mGuidePmsTip;
    @BindView(R.id.zoom_view)
    ZoomView mZoomView;
    @BindView(R.id.new_effect_red_point)
    View mNewEffectPoint;
    @BindView(R.id.random_btn)
    ImageView mRandomButton;
    @BindView(R.id.stub_effect_select_view)
    ViewStub mEffectSelectViewStub;
    /**
     * Stays null until initEffectPanel inflates the stub. categoryAdapter and effectAdapter are
     * created in the same step, so code reads them only after this view exists.
     */
    EffectSelectView effectSelectView;
    @BindView(R.id.stub_camera_top_bar_settings)
    ViewStub mSettingStub;
    /**
     * Stays null until initSettingPanel inflates the stub. The set*Setting methods return early,
     * or skip their panel part, while it is null.
     */
    SettingView settingView;

    private EffectCategoryAdapter categoryAdapter;
    private EffectItemAdapter effectAdapter;
    private ScaleGestureDetector scaleDetector;
    /**
     * Both listeners are kept in fields so that applyEffect can detach them during a programmatic
     * selection and then attach the same instances again.
     */
    private SelectableAdapter.OnItemSelectListener categoryListener;
    private SelectableAdapter.OnItemSelectListener effectItemListener;
    /**
     * Registered in onResume and unregistered in onPause. It refreshes the gallery thumbnail with
     * an animation only while the fragment is marked user-visible and the presenter is not active.
     */
    private final BroadcastReceiver pictureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_PICTURE_PROCESS_SUCCESS".equals(intent.getAction()) &&
                    getUserVisibleHint() && !presenter.isActive()) {
                loadGalleryThumbnail(true);
            }
        }
    };
    /**
     * Last-modified time of the thumbnail file that was last decoded. loadGalleryThumbnail decodes
     * only a strictly newer file, so repeated refreshes skip an unchanged thumbnail. It is written
     * on a background thread.
     */
    private long lastPictureModified;

    CameraPresenter presenter;
    /**
     * True from showTimerCount until hideTimerCount. While it is set, new touches are ignored and
     * Back cancels the timed capture.
     */
    private boolean functionBusy;
    private ToolTipView selectEffectTip;
    private ToolTipView moreEffectTip;
    private ToolTipView newEffectTip;
    private ToolTipView randomTip;
    /**
     * Set when the select-effect tip is dismissed and cleared when the more-effect tip is
     * dismissed. It decides whether the first opening of the effect panel schedules the
     * more-effect tip.
     */
    private boolean moreEffectTipEnabled;
    private String pendingEffectCategory;
    private String pendingEffectItem;
    private VipPayManager payInfo;

    /**
     * Weak handler that handles only the center-tip hide message. It also runs the delayed
     * tooltip, panel-toggle and camera-tip runnables.
     */
    private final com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_CENTER_TIP) {
                hideCenterTip();
                return true;
            }
            return false;
        }
    });
    View rootView;
    /**
     * Start of the current page-time measurement, where 0 means none is open. onResume and the
     * CameraOptionInfo event set it, and hide or onPause log the elapsed time and reset it to 0.
     */
    private long resumeTime;
    /**
     * Set just before the picker is launched so that onActivityResult can log how long the picker
     * stayed open.
     */
    private long pickStartTime = 0;
    /**
     * One-shot receiver for the service-bound broadcast. It unregisters itself in onReceive before
     * saving the edit image.
     */
    BroadcastReceiver boundReceiver;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PerfTracer.get("CameraFragment").start();
        rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        ButterKnife.bind(this, rootView);

        // Tooltips are scheduled only in left-to-right layouts, and at most one of them per view
        // creation, in priority order: select effect, new effect, then random. When none is due,
        // the count of launches without a tooltip grows by one instead.
        if (!DisplayUtils.isRtl()) {
            if (TooltipManager.isShowEffectSelectTooltip()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSelectEffectTip();
                    }
                }, 2000);
            } else if (TooltipManager.needShowNewEffectTooltip()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNewEffectTip();
                    }
                }, 2000);
            } else if (TooltipManager.needShowRandomTooltip()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRandomTip();
                    }
                }, 1500);
            } else {
                TooltipManager.setNoEffectTooltipShownTimes(TooltipManager.getNoTooltipShownTimes() + 1);
            }
        }
        PerfTracer.get("CameraFragment").mark("inflate and bind");

        // A tap on the bottom bar only closes the setting panel when it is open.
        mBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
                    hideSettingPanel();
                }
            }
        });

        // The context version must be set before setRenderer. With RENDERMODE_WHEN_DIRTY,
        // onDrawFrame runs only after requestRender, which the presenter triggers through
        // requestRender below.
        mPreviewView.setEGLContextClientVersion(2);
        mPreviewView.setRenderer(this);
        mPreviewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // onCapturing and onTimerCapturing cast the shutter drawable back to ShutterDrawable, so
        // this drawable must stay in place.
        mShutterButton.setImageDrawable(new ShutterDrawable(getContext(),
                ShutterDrawable.ShutterMode.CAMERA));
        // Building the touch listener also creates scaleDetector, which onTouch uses from the
        // first down event.
        mFunctionView.setOnTouchListener(new CameraTouchListener(getContext()));

        mFunctionView.setExposureSeekListener(new PGSeekBar.OnSeekChangedListener() {
            @Override
            public void onSeekChanged(float progress) {
                presenter.setExposure(progress);
            }

            @Override
            public void onSeekEnd() {

            }
        });

        // Presenter setup runs only if accept was called before the view was created. The order is
        // output, frame controller, camera controls, and then the capture-intent flag.
        if (presenter != null) {
            presenter.setupOutput();
            presenter.setupFrameController();
            presenter.initCameraControls();
            presenter.setFromImageCaptureIntent(isCaptureIntent());
        }

        mGalleryButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_album, null));
        // The red point on the effect button follows a stored flag. It is cleared and stored as
        // false on the first shot or effect-button tap.
        if (SettingsStore.getInstance().getBoolean("KEY_NEW_EFFECT_RED_POINT")) {
            mNewEffectPoint.setVisibility(View.VISIBLE);
        } else {
            mNewEffectPoint.setVisibility(View.GONE);
        }
        mCameraSettingButton.setShowRedPoint(WatermarkManager.isRedPointMainShown());

        PerfTracer.get("CameraFragment").mark("init");
        // The first thumbnail load skips the expand animation. Later loads from broadcasts or
        // events animate.
        loadGalleryThumbnail(false);
        PerfTracer.get("CameraFragment").mark("loadThumbnail");
        PerfTracer.get("CameraFragment").end();

        AdvStatistics.onEvent("adv_camera_pv", "v");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the SDK config only when a config exists.
        if (ICApplication.getSdkConfig() != null) {
            ICApplication.getSdkConfig().unregister(this);
        }
    }

    @Override
    public void accept(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.shutter_button)
    void onShutterClick() {
        // The payment check runs only while the presenter is active. Category and effect come from
        // the adapters once the panel exists, and from the presenter otherwise. A null choice
        // gives an empty name. When payment is needed, the pay dialog opens and no picture is
        // taken.
        if (presenter.isActive()) {
            EffectGroup category = categoryAdapter != null ?
                    (EffectGroup) categoryAdapter.getSelected() : presenter.getCurrentEffectGroup();
            String categoryName = "";
            if (category != null) {
                categoryName = category.name;
            }

            Effect effect = effectAdapter != null ?
                    (Effect) effectAdapter.getSelected() : presenter.getCurrentEffect();
            String effectName = "";
            if (effect != null) {
                effectName = effect.key;
            }
            if (VipStatus.needsPayment(getActivity(), categoryName)) {
                FilterPayDialog.newInstance(categoryName, effectName, payInfo, getFragmentManager(), null, "camera");
                return;
            }
        }
        if (mNewEffectPoint.getVisibility() == View.VISIBLE) {
            mNewEffectPoint.setVisibility(View.GONE);
            SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", false);
        }

        // The picture is requested before the shot is logged. The log gets the camera side, the
        // effect key, the frame label, the watermark name, the flash mode and the stored timer
        // value, which defaults to an empty string.
        presenter.takePicture();
        String source = presenter.isFrontCamera() ? "front" : "back";
        String effect = effectAdapter != null && effectAdapter.getSelected() != null ?
                ((Effect) effectAdapter.getSelected()).key : presenter.getCurrentEffect().key;


        WatermarkItem item = WatermarkManager.getSelectedWatermark();
        String watermark = "";
        if (item != null) {
            watermark = item.name;
        }

        // Any frame without its own case keeps the label "other". For example, f4b3 is logged as
        // "4:3".
        String frame = "other";
        CameraFrame currentFrame = presenter.getCurrentFrame();
        switch (currentFrame) {
            case f1b1:
                frame = "1:1";
                break;
            case f4b3:
                frame = "4:3";
                break;
            case f16b9:
                frame = "16:9";
                break;
            default:
                break;
        }

        EventLogger.logCameraShot(source, effect, frame, watermark, presenter.getFlashMode(),
                SettingsStore.getInstance().getStringWithDefault("key_customized_timer", ""));

    }

    @OnClick(R.id.switch_camera)
    void onSwitchCameraClick() {
        // Switching is ignored while the null-preview mask is showing, so a second tap cannot
        // start a switch before the preview is back.
        if (mNullPreviewMask.getVisibility() != View.VISIBLE) {
            presenter.switchCamera(true);
        }
    }

    @OnClick(R.id.camera_setting)
    void onCameraSettingClick() {
        // Closes the effect panel, inflates the setting panel on first use and shows it. The three
        // tips are then dismissed directly, which leaves their TooltipManager counters unchanged,
        // unlike the dismiss helpers.
        hideEffectSelect();
        if (settingView == null) {
            initSettingPanel();
        }
        showSettingPanel();
        if (selectEffectTip != null) {
            selectEffectTip.dismiss();
            selectEffectTip = null;
        }
        if (randomTip != null){
            randomTip.dismiss();
            randomTip = null;
        }
        if (newEffectTip != null) {
            newEffectTip.dismiss();
            newEffectTip = null;
        }
        EventLogger.logCameraMoreEntranceClick();
    }

    @OnClick(R.id.gallery_button)
    void onGalleryClick() {
        openGalleryPicker();
    }

    @OnClick(R.id.effect_button)
    void onEffectClick() {
        // The setting panel closes first. Dismissing the select-effect tip before
        // toggleEffectPanel sets moreEffectTipEnabled in time for the first panel opening to
        // schedule the more-effect tip. applyEffect runs after toggleEffectPanel because the
        // toggle inflates the panel that applyEffect uses.
        hideSettingPanel();
        if (mNewEffectPoint.getVisibility() == View.VISIBLE) {
            mNewEffectPoint.setVisibility(View.GONE);
            SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", false);
        }
        if (selectEffectTip != null) {
            dismissSelectEffectTip();
        }
        toggleEffectPanel();
        if (newEffectTip != null) {
            dismissNewEffectTip();
            applyEffect("c360_pop_01", true);
        }

        if (randomTip != null){
            randomTip.dismiss();
            randomTip = null;
        }
    }

    @OnClick(R.id.guide_pms_tip)
    void onGuideTipClick() {
        // Records one more tap and the tap time in ExitPopPrefs before hiding the tip and opening
        // the guide.
        ExitPopPrefs.setClickCount(ExitPopPrefs.getClickCount() + 1);
        ExitPopPrefs.setLastClickTime(System.currentTimeMillis());
        mGuidePmsTip.setVisibility(View.GONE);
        presenter.openGuidePms(getContext());
    }

    @Override
    public boolean onBackPressed() {
        // The more-effect tip is always dismissed. After that, Back closes the setting panel, then
        // the effect panel, then cancels a timer countdown, handling only the first of these that
        // applies. It returns false so that the host handles Back when none applies.
        dismissMoreEffectTip();
        if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
            hideSettingPanel();
            return true;
        }
        if (effectSelectView != null && effectSelectView.getVisibility() == View.VISIBLE) {
            hideEffectSelect();
            return true;
        }
        if (functionBusy) {
            presenter.cancelTimerTakePicture();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The down event is consumed so the system volume does not change, and the shot is taken
        // on key up.
        return ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) || (KeyEvent.KEYCODE_VOLUME_UP == keyCode)) && (presenter != null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same flow as onShutterClick for a volume-key release. The key is consumed whenever a
        // presenter exists, including when the pay dialog opens instead of a shot.
        if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) || (KeyEvent.KEYCODE_VOLUME_UP == keyCode)) {
            if (presenter != null) {
                if (presenter.isActive()) {
                    String categoryName = categoryAdapter != null ?
                            ((EffectGroup) categoryAdapter.getSelected()).name : presenter.getCurrentEffectGroup().name;
                    String effectName = effectAdapter != null ?
                            ((Effect) effectAdapter.getSelected()).key : presenter.getCurrentEffect().key;


                    if (VipStatus.needsPayment(getActivity(), categoryName)) {
                        FilterPayDialog.newInstance(categoryName, effectName, payInfo, getFragmentManager(), null, "camera");
                        return true;
                    }
                }
                if (mNewEffectPoint.getVisibility() == View.VISIBLE) {
                    mNewEffectPoint.setVisibility(View.GONE);
                    SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", false);
                }
                presenter.takePicture();
                String source = presenter.isFrontCamera() ? "front" : "back";
                String effect = effectAdapter != null && effectAdapter.getSelected() != null ?
                        ((Effect) effectAdapter.getSelected()).key : presenter.getCurrentEffect().key;


                WatermarkItem item = WatermarkManager.getSelectedWatermark();
                String watermark = "";
                if (item != null) {
                    watermark = item.name;
                }

                // There is no default case here, so any other frame keeps "other".
                String frame = "other";
                CameraFrame currentFrame = presenter.getCurrentFrame();
                switch (currentFrame) {
                    case f1b1:
                        frame = "1:1";
                        break;
                    case f4b3:
                        frame = "4:3";
                        break;
                    case f16b9:
                        frame = "16:9";
                        break;
                }

                EventLogger.logCameraShot(source, effect, frame, watermark, presenter.getFlashMode(),
                        SettingsStore.getInstance().getStringWithDefault("key_customized_timer", ""));
                return true;
            }
        }
        return false;
    }

    private boolean isCaptureIntent() {
        // True for both the normal and the secure image-capture actions. A null action gives
        // false.
        Intent intent = getActivity().getIntent();
        return intent.getAction() != null && (intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE) ||
                intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE));
    }

    @Override
    public int getOrientation() {
        // Returns a display rotation constant from the window manager, not an angle in degrees.
        return getActivity().getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public PGSize getPreviewSize() {
        // Size of the preview view in pixels. It is 0 by 0 before the first layout.
        return new PGSize(mPreviewView.getWidth(), mPreviewView.getHeight());
    }

    @Override
    public boolean isActive() {
        return isResumed();
    }

    @Override
    public void queueOnGlThread(Runnable runnable) {
        // The runnable runs later on the GL render thread, not the caller's thread.
        mPreviewView.queueEvent(runnable);
    }

    @Override
    public void setShowFocusExposureUi(boolean isTouchExposure, boolean isAlwaysShowFixedUi) {
        mFunctionView.setShowExposureUi(isTouchExposure);
        // Touch exposure and the always-shown fixed UI are set separately. The second is true only
        // when isAlwaysShowFixedUi is.
        if (isAlwaysShowFixedUi) {
            mFunctionView.setAlwaysShowExposureUi(true);
        } else {
            mFunctionView.setAlwaysShowExposureUi(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used by openGalleryPicker. Picker time is logged for
        // every result, including a cancel or an empty result.
        if (requestCode == 1) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                LogHelper.info("get image from alum result:" + uri);
                // pendingEffectCategory and pendingEffectItem come from the last CameraOptionInfo
                // that opened the picker. Picks started from the gallery button pass whatever
                // values remain from that event.
                presenter.saveImage(getContext(), uri, pendingEffectCategory, pendingEffectItem);
            }
            EventLogger.logAlbumPageCost(System.currentTimeMillis() - pickStartTime);
        }
    }

    /**
     * Returns the data of an ACTION_EDIT launch intent once. Clearing the data stops the next
     * onResume from processing the same image again.
     */
    private Uri getEditIntentData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_EDIT)) {
                Uri uri = intent.getData();
                intent.setData(null);
                return uri;
            }
        }
        return null;
    }

    private void openGalleryPicker() {
        LogHelper.info("get image from alum result");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        List<ResolveInfo> acts = getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (!acts.isEmpty()) {
            pickStartTime = System.currentTimeMillis();
            startActivityForResult(intent, 1);
            EventLogger.logCameraAlbumEntranceClick();
        }
    }

    @Override
    public void setFrameController(CameraFrameController frameController) {
        // The behavior is attached through the bottom bar's CoordinatorLayout params, so the bar
        // must sit directly in a CoordinatorLayout. Frame changes reported by the behavior are
        // passed to setFrame.
        CameraLayoutBehavior behavior = new CameraLayoutBehavior(frameController);
        ((CoordinatorLayout.LayoutParams) mBottomBar.getLayoutParams()).setBehavior(behavior);
        behavior.setFrameListener(new CameraLayoutBehavior.OnFrameChangedListener() {
            @Override
            public void onFrameChanged(CameraFrame frame) {
                CameraFragment.this.setFrame(frame);
            }
        });
    }

    @Override
    public void setEffectData(
            List<EffectGroup> categories, EffectGroup category, Effect effect) {
        // Does nothing until the effect panel is inflated. The category list is always replaced.
        if (effectSelectView == null) {
            return;
        }

        categoryAdapter.setItems(categories, category);
        categoryAdapter.notifyDataChanged();

        int categorySelectViewWidth = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);

        // The effect list is replaced only for a non-null category with effects. Otherwise the
        // effect adapter keeps its previous items.
        if (category != null && !category.getEffects().isEmpty()) {
            effectAdapter.setItems(category.getEffects(), effect);
        }

        // The panel goes back to its category row: the effect row and back button are hidden, and
        // the selected category is scrolled to the center using the category item width.
        effectSelectView.getEffectSelectView().setAdapter(effectAdapter);
        effectSelectView.getCategorySelectView().setVisibility(View.VISIBLE);
        effectSelectView.hideBackButton();
        effectSelectView.getEffectSelectView().setVisibility(View.GONE);
        effectSelectView.getCategorySelectView().scrollToPositionCentered(categoryAdapter.getSelectedPosition(),
                categorySelectViewWidth);
    }

    @Override
    public void setSnapModeSetting(CameraSettingGroup settingGroup) {
        if (settingView == null) {
            return;
        }

        // Shows the snap-mode tip that matches the new state and logs the change.
        settingView.getSnapModeItem().setOnCameraSettingItemChangedListener(item -> {
            if (item.isOff()) {
                showTip(R.string.tips_snap_mode_off);
            } else {
                showTip(R.string.tips_snap_mode_on);
            }
            EventLogger.logCameraMoreFunction("auto_save");
            return false;
        });
        settingView.getSnapModeItem().setVisibility(View.VISIBLE);
        settingView.getSnapModeItem().setCameraSettingGroup(settingGroup);
    }

    @Override
    public void setTimerSetting(CameraSettingGroup settingGroup) {
        if (settingView == null) {
            return;
        }

        settingView.getChangeTimerItem().setOnCameraSettingItemChangedListener(item -> {
            EventLogger.logCameraMoreFunction("countdown");
            return false;
        });
        // The timer item appears only for a non-null, enabled group. Otherwise it is hidden and
        // its group is cleared.
        boolean available = settingGroup != null && settingGroup.isEnabled();
        if (available) {
            settingView.getChangeTimerItem().setVisibility(View.VISIBLE);
            settingView.getChangeTimerItem().setCameraSettingGroup(settingGroup);
        } else {
            settingView.getChangeTimerItem().setVisibility(View.GONE);
            settingView.getChangeTimerItem().setCameraSettingGroup(null);
        }
    }

    @Override
    public void setMoreSetting(CameraSettingGroup settingGroup) {
        if (settingView == null) {
            return;
        }

        // Opening the more-settings page clears the settings red-point flag and refreshes the red
        // point on the settings button first.
        settingView.getMoreSettingItem().setOnCameraSettingItemChangedListener(item -> {
            WatermarkManager.setRedPointSetting(false);
            mCameraSettingButton.setShowRedPoint(WatermarkManager.isRedPointMainShown());
            presenter.gotoMoreSettings();
            EventLogger.logCameraMoreFunction("setup");
            return true;
        });
        settingView.getMoreSettingItem().setVisibility(View.VISIBLE);
        settingView.getMoreSettingItem().setCameraSettingGroup(settingGroup);
    }

    @Override
    public void setFrameSetting(CameraSettingGroup settingGroup) {
        if (settingView == null) {
            return;
        }
        // Each tap on the frame item asks the presenter for the next frame and logs the action.
        settingView.getCameraFrameItem().setOnCameraSettingItemChangedListener(item -> {
            presenter.changeFrame();
            EventLogger.logCameraMoreFunction("frame");
            return false;
        });
        settingView.getCameraFrameItem().setVisibility(View.VISIBLE);
        settingView.getCameraFrameItem().setCameraSettingGroup(settingGroup);
    }

    @Override
    public void setTouchTakePicSetting(CameraSettingGroup settingGroup) {
        // Unlike the other setting methods, this one also runs without the setting panel: the
        // tap-capture mask follows the group's current item, and the panel item is wired only when
        // the panel exists. A null or disabled group leaves the mask as it is.
        boolean available = settingGroup != null && settingGroup.isEnabled();
        if (available) {
            if (settingGroup.isCurItemOff()) {
                mTapCaptureView.setVisibility(View.GONE);
            } else {
                mTapCaptureView.setVisibility(View.VISIBLE);
            }

            if (settingView != null) {
                settingView.getChangeTouchTakePicItem().setVisibility(View.VISIBLE);
                settingView.getChangeTouchTakePicItem().setCameraSettingGroup(settingGroup);
                // Toggling tap capture clears any focus view and keeps the exposure UI always
                // shown only while tap capture is on.
                settingView.getChangeTouchTakePicItem().setOnCameraSettingItemChangedListener(item -> {
                    if (item.isOff()) {
                        mTapCaptureView.setVisibility(View.GONE);
                        mFunctionView.clearFocusView();
                        mFunctionView.setAlwaysShowExposureUi(false);
                    } else {
                        mTapCaptureView.setVisibility(View.VISIBLE);
                        mFunctionView.clearFocusView();
                        mFunctionView.setAlwaysShowExposureUi(true);
                    }
                    showTip(item.textResId);
                    EventLogger.logCameraMoreFunction("tap_snap");
                    return false;
                });
            }
        } else {
            if (settingView != null) {
                settingView.getChangeTouchTakePicItem().setVisibility(View.GONE);
                settingView.getChangeTouchTakePicItem().setCameraSettingGroup(null);
            }
        }
    }

    @Override
    public void setFlashModeSetting(CameraSettingGroup settingGroup) {
        if (settingView == null) {
            return;
        }
        boolean available = settingGroup != null && settingGroup.isEnabled();
        // The flash item and its blank spacer are shown or hidden together. The listener and group
        // are cleared when the group is missing or disabled.
        if (available) {
            settingView.getChangeFlashModeItem().setVisibility(View.VISIBLE);
            settingView.showFlashBlank();
            settingView.getChangeFlashModeItem().setOnCameraSettingItemChangedListener(item -> {
                presenter.changeFlashMode(item);
                showTip(item.textResId);
                EventLogger.logCameraMoreFunction("flashlight");
                return true;
            });
            settingView.getChangeFlashModeItem().setCameraSettingGroup(settingGroup);
        } else {
            settingView.getChangeFlashModeItem().setVisibility(View.GONE);
            settingView.hideFlashBlank();
            settingView.getChangeFlashModeItem().setOnCameraSettingItemChangedListener(null);
            settingView.getChangeFlashModeItem().setCameraSettingGroup(null);
        }
    }

    @Override
    public void setRandomButtonVisible(boolean visible) {
        mRandomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // In portrait the reported width and height are swapped before being applied, so 1920 by
        // 1080 becomes 1080 by 1920. Landscape keeps them. Any other orientation leaves the aspect
        // ratio unchanged.
        if (Configuration.ORIENTATION_PORTRAIT == getActivity().getResources().getConfiguration().orientation) {
            mPreviewView.setAspectRatio(height, width);
        } else if (Configuration.ORIENTATION_LANDSCAPE == getActivity().getResources().getConfiguration().orientation) {
            mPreviewView.setAspectRatio(width, height);
        }
    }

    @Override
    public boolean hasTopMask() {
        // True once the top mask has a non-zero height for the current frame.
        return mTopBarMask.getHeight() != 0;
    }

    @Override
    public void requestRender() {
        mPreviewView.requestRender();
    }

    @Override
    public void hideNullPreviewMask() {
        // Acts only when attached and while the mask is visible, so repeated calls do not replay
        // the 275 ms fade.
        if (getContext() != null && mNullPreviewMask.getVisibility() == View.VISIBLE) {
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            fadeOut.setDuration(275);
            mNullPreviewMask.startAnimation(fadeOut);
            mNullPreviewMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEffectPanelOnCameraSwitch() {
        // In the 1:1 frame the panel does not float over the preview and stays open during a
        // switch. In other frames it is closed.
        if (mBottomBar.getCurrentFrame() != CameraFrame.f1b1) {
            hideEffectSelect();
        }
    }

    @Override
    public void hideSwitchCamera() {
        mSwitchCameraButton.setVisibility(View.GONE);
    }

    @Override
    public void showTip(int tipId) {
        // Visibility goes through showCameraTips, which counts overlapping tips.
        mCameraTips.setText(tipId);
        showCameraTips();
    }

    @Override
    public void onCapturing() {
        ((ShutterDrawable) mShutterButton.getDrawable())
                .setMode(ShutterDrawable.ShutterMode.CAMERA);
    }

    @Override
    public void onTimerCapturing() {
        ((ShutterDrawable) mShutterButton.getDrawable())
                .setMode(ShutterDrawable.ShutterMode.CAMERA_TIMER);
    }

    @Override
    public void showNullPreviewMask() {
        hideCenterTip();
        mNullPreviewMask.setVisibility(View.VISIBLE);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeOut.setDuration(275);
        mNullPreviewMask.startAnimation(fadeOut);
    }

    @Override
    public void hideTopSettings() {
        mCameraTopBar.setVisibility(View.GONE);
        if (settingView != null) {
            settingView.setVisibility(View.GONE);
            settingView.getMoreSettingItem().setCurrent(0);
        }
    }

    @Override
    public void hideTimerCount(boolean restoreTopBar) {
        functionBusy = false;
        mFunctionView.hideTimerCount();

        if (restoreTopBar) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCameraTopBar.setVisibility(View.VISIBLE);
                    mCameraTopBar.requestLayout();
                    mEffectButton.setVisibility(View.VISIBLE);
                    mGalleryButton.setVisibility(View.VISIBLE);
                    mRandomButton.setVisibility(View.VISIBLE);
                    mToolTipContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
        if (resumeTime != 0) {
            EventLogger.logCameraPageCost(System.currentTimeMillis() - resumeTime);
            resumeTime = 0;
        }
    }

    @Override
    public void showSnapPreview(Bitmap bitmap) {
        mGalleryButton.setImageBitmap(bitmap);
        Animation expand = AnimationUtils.loadAnimation(getContext(), R.anim.expand_from_center);
        expand.setInterpolator(new OvershootInterpolator());
        mGalleryButton.startAnimation(expand);
    }

    @Override
    public void showTimerCount(String count) {
        functionBusy = true;
        mFunctionView.clearFocusView();
        if (mCameraTopBar.getVisibility() == View.VISIBLE || mEffectButton.getVisibility() == View.VISIBLE) {
            hideTopSettings();
            mEffectButton.setVisibility(View.GONE);
            mGalleryButton.setVisibility(View.GONE);
            mRandomButton.setVisibility(View.GONE);
        }

        mFunctionView.showTimerCount(count);
        mToolTipContainer.setVisibility(View.GONE);
    }

    @Override
    public void setFrame(CameraFrame frame) {
        mBottomBar.setCurrentFrameWithAnim(frame);
        mTopBarMask.setCurrentFrameWithAnim(frame);
        mBottomBarMask.setCurrentFrameWithAnim(frame);
        mCameraMainMask.setCurrentFrame(frame);
        mTapCaptureView.setCurrentFrameWithAlphaAnim(frame);

        setTopBarState(mTopBarMask.getCurrentState().height != 0 ? 1 : 0);
        if (effectSelectView != null) {
            if (frame == CameraFrame.f1b1) {
                effectSelectView.setFloatState(false);
            } else {
                effectSelectView.setFloatState(true);
            }
        }

        // Screen height over width, for example 2340 / 1080 ≈ 2.17. The random button gets a
        // bottom margin of the minimum bottom-bar height only on tall screens in the 4:3 frame,
        // and 0 in other frames.
        boolean isTall = RatioUtils.isTall(((float) DisplayUtils.getScreenHeight())
                / DisplayUtils.getScreenWidth());
        if (mRandomButton.getVisibility() == View.VISIBLE && isTall) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRandomButton.getLayoutParams();
            if (frame == CameraFrame.f4b3) {
                params.bottomMargin = getResources().getDimensionPixelOffset(
                        R.dimen.min_camera_bottom_bar_height);
            } else {
                params.bottomMargin = 0;
            }
            mRandomButton.requestLayout();
        }
    }

    /**
     * Index 0 gives the setting top bar a translucent background and shadow icons. Index 1 gives a
     * transparent background and black icons. Any other index changes only the icons, which become
     * shadow icons.
     */
    private void setTopBarState(int colorIndex) {
        if (settingView != null) {
            if (colorIndex == 0) {
                settingView.getFixCountTopBar().setBackgroundColor(
                        getResources().getColor(R.color.colorSettingTransBg));
            } else if (colorIndex == 1) {
                settingView.getFixCountTopBar().setBackgroundColor(Color.TRANSPARENT);
            }
            tintSettingGroups(settingView.getFixCountTopBar(), colorIndex);
        }
        updateTopIcons(mCameraTopBar, colorIndex);
    }

    @Override
    public void drawFocusSuccess() {
        // The focus drawing methods below all pass straight to the function view.
        mFunctionView.drawFocusSuccess();
    }

    @Override
    public void drawFocusFail() {
        mFunctionView.drawFocusFail();
    }

    @Override
    public void setFocusUiCenter(int x, int y) {
        mFunctionView.setFocusUiCenter(x, y);
    }

    @Override
    public void clearFocusView() {
        mFunctionView.clearFocusView();
    }

    @Override
    public void drawFocusStart(boolean focus) {
        mFunctionView.drawFocusStart(focus);
    }

    @Override
    public void doCaptureAnim() {
        mSnapCaptureMask.setVisibility(View.VISIBLE);
        AlphaAnimation hideAnimation = new AlphaAnimation(60f, 0f);
        hideAnimation.setDuration(100);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSnapCaptureMask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSnapCaptureMask.startAnimation(hideAnimation);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs on the GL thread, only after a requestRender.
        presenter.render();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogHelper.info("onSurfaceCreated");
        // The preview surface is created before the camera session on every new GL surface.
        presenter.createPreviewSurface();
        presenter.createCameraSession();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogHelper.info("onSurfaceChanged, w:%d,%d", width, height);
        // Passes the surface size in pixels to the presenter on the GL thread.
        presenter.setPreviewSize(width, height);
    }

    @Override
    public void onPausing() {
        LogHelper.info("surfaceDestroyed");
        // Called as the surface goes away, so the presenter can release its surface resources.
        presenter.destroySurface();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL view is resumed before the camera opens. The null-preview mask covers the preview
        // until the presenter calls hideNullPreviewMask.
        mPreviewView.setVisibility(View.VISIBLE);
        mPreviewView.onResume();
        showNullPreviewMask();
        presenter.openCamera();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_PICTURE_PROCESS_SUCCESS");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(pictureReceiver, filter);

        // For an edit launch, the screen is hidden and the image is saved at once if the
        // processing service is bound. Otherwise saving waits for the bound broadcast.
        Uri uri = getEditIntentData();
        if (uri != null) {
            hide();

            if (PictureProcessManager.getInstance().isBound()) {
                presenter.saveImage(getContext(), uri, null, null);
            } else {
                boundReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Unregisters itself first, so the save runs only once per edit launch.
                        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(boundReceiver);
                        presenter.saveImage(getContext(), uri, null, null);
                    }
                };
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(boundReceiver, new IntentFilter("ACTION_PICTURE_PROCESS_SERVICE_BOUND"));
            }
        }
        mGuidePmsTip.setVisibility(View.GONE);
        resumeTime = System.currentTimeMillis();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The camera is closed and the last effect saved before the GL view pauses.
        presenter.close();
        presenter.saveLastEffect();

        mPreviewView.onPause();
        mPreviewView.setVisibility(View.GONE);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pictureReceiver);

        // Usage time is logged at most once per resume. hide() zeroes resumeTime and hides
        // rootView, so nothing is logged twice here.
        if (resumeTime != 0 && rootView.getVisibility() == View.VISIBLE) {
            EventLogger.logCameraPageCost(System.currentTimeMillis() - resumeTime);
            resumeTime = 0;
        }
    }

    /**
     * Touch state machine on the function view. The mode values are 0 none, 2 exposure, 3 effect
     * swipe, 4 zoom and 12 setting panel open. The mode is chosen on down, may change on move, and
     * decides the action on up.
     */
    private class CameraTouchListener implements View.OnTouchListener {

        int touchMode;
        boolean exposureTouch;
        private float touchDownX;
        private float touchDownY;
        private final int touchSlopSquare;

        CameraTouchListener(Context context) {
            int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Stores twice the squared slop. With a slop of 8 pixels this is 128, so a drag must
            // go past about 11.3 pixels to count as a swipe.
            touchSlopSquare = touchSlop * 2 * touchSlop;
            scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The detector gets the down event before any check so that a later pinch can
                    // be recognized.
                    scaleDetector.onTouchEvent(event);
                    mZoomView.setStartPoint(event.getX(), event.getY());

                    touchMode = 0; // none
                    exposureTouch = false;
                    touchDownX = event.getX();
                    touchDownY = event.getY();

                    // During a countdown this listener leaves the down event unconsumed and sets
                    // no mode.
                    if (functionBusy) {
                        return false;
                    }

                    if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
                        touchMode = 12; // setting
                    } else {
                        // Touching the preview closes the effect panel, except in the 1:1 frame.
                        if (effectSelectView != null && effectSelectView.getVisibility() == View.VISIBLE &&
                                mBottomBar.getCurrentFrame() != CameraFrame.f1b1) {
                            hideEffectSelect();
                        }

                        // Exposure dragging requires both presenter.isSupportTouchFocus() and a
                        // touch that lands inside the focus area. Otherwise the touch stays in
                        // mode 0.
                        exposureTouch = presenter.isSupportTouchFocus();
                        exposureTouch &= mFunctionView.isTouchInFocus((int) event.getX(), (int) event.getY());

                        if (exposureTouch) {
                            touchMode = 2; // exposure
                            mFunctionView.showFocusAt((int) event.getX(), (int) event.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The detector gets move events only in modes 0, 12 and 4. Once a pinch is in
                    // progress the mode becomes zoom, so no swipe or tap can follow in that
                    // gesture.
                    if (touchMode == 0 || 12 == touchMode || 4 == touchMode) {
                        scaleDetector.onTouchEvent(event);
                        if (scaleDetector.isInProgress()) {
                            touchMode = 4; // zoom
                            mZoomView.setStartPoint(event.getX(), event.getY());
                        }
                    }

                    // A horizontal-dominant drag past the slop switches effects once and moves to
                    // mode 3, which blocks more switches in the same gesture. For example, dx 20
                    // and dy 5 give 425 > 128 and pick the next effect. A vertical drag stays in
                    // mode 0 and is treated as a tap on release.
                    if (touchMode == 0 || 12 == touchMode) {
                        int dx = (int) (event.getX() - touchDownX);
                        int dy = (int) (event.getY() - touchDownY);
                        if ((dx * dx + dy * dy) > touchSlopSquare) {
                            if (Math.abs(dx) > Math.abs(dy)) {
                                touchMode = 3; // switch effect
                                switchEffect(dx >= 0);
                            }
                        }
                    } else if (2 == touchMode) {
                        if (exposureTouch) {
                            mFunctionView.moveFocusTo((int) event.getX(), (int) event.getY());
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // In zoom mode, release goes to the detector to end the scale. A tap or
                    // exposure touch resets the focus UI and then either takes a tap capture with
                    // the same payment check as the shutter, or focuses at the point. In setting
                    // mode, release closes the panel. Mode 3 does nothing more.
                    if (4 == touchMode) {
                        scaleDetector.onTouchEvent(event);
                    } else if (2 == touchMode || touchMode == 0) {
                        if (exposureTouch) {
                            mFunctionView.resetFocus();
                        }
                        if (presenter.isTouchTakePictureOn()) {
                            if (presenter.isActive()) {
                                EffectGroup category = categoryAdapter != null ?
                                        (EffectGroup) categoryAdapter.getSelected() : presenter.getCurrentEffectGroup();
                                String categoryName = "";
                                if (category != null) {
                                    categoryName = category.name;
                                }

                                Effect effect = effectAdapter != null ?
                                        (Effect) effectAdapter.getSelected() : presenter.getCurrentEffect();
                                String effectName = "";
                                if (effect != null) {
                                    effectName = effect.key;
                                }
                                if (VipStatus.needsPayment(getActivity(), categoryName)) {
                                    FilterPayDialog.newInstance(categoryName, effectName, payInfo, getFragmentManager(), null, "camera");
                                    return true;
                                }
                            }
                            if (mNewEffectPoint.getVisibility() == View.VISIBLE) {
                                mNewEffectPoint.setVisibility(View.GONE);
                                SettingsStore.getInstance().putBoolean("KEY_NEW_EFFECT_RED_POINT", false);
                            }
                            // With tap capture on, focusAt is called with true instead of
                            // takePicture.
                            presenter.focusAt(true, event.getX(), event.getY());

                            String source = presenter.isFrontCamera() ? "front" : "back";
                            String effect = effectAdapter != null && effectAdapter.getSelected() != null ?
                                    ((Effect) effectAdapter.getSelected()).key : presenter.getCurrentEffect().key;


                            WatermarkItem item = WatermarkManager.getSelectedWatermark();
                            String watermark = "";
                            if (item != null) {
                                watermark = item.name;
                            }

                            String frame = "other";
                            CameraFrame currentFrame = presenter.getCurrentFrame();
                            switch (currentFrame) {
                                case f1b1:
                                    frame = "1:1";
                                    break;
                                case f4b3:
                                    frame = "4:3";
                                    break;
                                case f16b9:
                                    frame = "16:9";
                                    break;
                            }

                            EventLogger.logCameraShot(source, effect, frame, watermark, presenter.getFlashMode(),
                                    SettingsStore.getInstance().getStringWithDefault("key_customized_timer", ""));
                        } else {
                            presenter.focusAt(false, event.getX(), event.getY());
                        }
                    } else if (12 == touchMode) {
                        hideSettingPanel();
                    }
                    break;
            }
            // Every event that gets this far is consumed, so the rest of the gesture keeps
            // arriving here.
            return true;
        }
    }

    private class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The zoom grows by the frame's scale factor minus 1. For example, zoom 1.5 with
            // factor 1.1 gives 1.6. The value is read back from the zoom view before it is passed
            // to the presenter.
            mZoomView.setEndPoint(detector.getFocusX(), detector.getFocusY());
            mZoomView.setCurrentValue(mZoomView.getCurrentZoom() + detector.getScaleFactor() - 1);
            presenter.setZoom(mZoomView.getCurrentZoom());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false stops the detector from entering a scale, so pinch zoom works only
            // while the camera supports zoom, and the zoom view appears only then.
            boolean supportZoom = presenter.isSupportZoom();
            if (supportZoom) {
                mZoomView.setVisibility(View.VISIBLE);
            }
            return supportZoom;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The zoom view is hidden when the pinch ends.
            if (mZoomView.getVisibility() == View.VISIBLE) {
                mZoomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On first use the panel is inflated and the toggle is delayed 300 ms. When enabled, the
     * more-effect tip is scheduled 500 ms after inflation. Later calls toggle at once.
     */
    private void toggleEffectPanel() {
        if (effectSelectView == null) {
            initEffectPanel();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleEffectSelect();
                }
            }, 300);

            if (moreEffectTipEnabled) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMoreEffectTip();
                    }
                }, 500);
            }
        } else {
            toggleEffectSelect();
        }
    }

    private void toggleEffectSelect() {
        // In 1:1 the panel drops from the top and the bottom bar shrinks to leave room. For
        // example, mask height 600 and panel height 200 give 400, so a bar of 500 animates to 400
        // over 250 ms. In other frames the panel slides from the bottom and the random button is
        // hidden while it is open.
        if (mBottomBar.getCurrentFrame() == CameraFrame.f1b1) {
            if (effectSelectView.getVisibility() == View.VISIBLE) {
                effectSelectView.hideWithSlideUp(null);
                mBottomBar.animateToHeight(
                        mBottomBar.getState(CameraFrame.f1b1).height, 250);
            } else {
                int bottomBarTop = mBottomBarMask.getState(CameraFrame.f1b1).height
                        - getResources().getDimensionPixelOffset(R.dimen.effect_select_view_height);
                effectSelectView.showFromTop(null);
                if (bottomBarTop < mBottomBar.getState(CameraFrame.f1b1).height) {
                    mBottomBar.animateToHeight(bottomBarTop, 250);
                }
            }
        } else {
            if (effectSelectView.getVisibility() == View.VISIBLE) {
                effectSelectView.hideWithSlideDown(null);
                setRandomButtonVisible(true);
            } else {
                effectSelectView.showFromBottom(null);
                setRandomButtonVisible(false);
                EventLogger.logFilterEntranceClick("camera");
            }
        }
    }

    /**
     * Inflates the panel if needed, since swipes can happen before it was ever opened.
     */
    private void switchEffect(boolean next) {
        if (effectSelectView == null) {
            initEffectPanel();
        }

        // In the "normal" category a swipe moves between categories instead of effects
        if (categoryAdapter.getSelected() != null
                && "normal".equals(((EffectGroup) categoryAdapter.getSelected()).name)) {
            EffectGroup category = (EffectGroup) (next ? categoryAdapter.getNext() : categoryAdapter.getPrevious());
            if (category != null) {
                categoryAdapter.setSelected(category);
            }

            int width = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
            effectSelectView.getCategorySelectView().
                    scrollToPositionCentered(categoryAdapter.getSelectedPosition(), width);
            return;
        }

        // Selects the next or previous effect. While the effect row is hidden, the current
        // category is set again on the category adapter.
        Effect effect = (Effect) (next ? effectAdapter.getNext() : effectAdapter.getPrevious());
        effectAdapter.setSelected(effect);
        if (effectSelectView.getEffectSelectView().getVisibility() != View.VISIBLE) {
            categoryAdapter.setSelected((EffectGroup) categoryAdapter.getSelected());
        }
    }

    /**
     * Selects an effect by key without firing the adapter listeners. The category and effect are
     * set on both the adapters and the presenter, and both rows are scrolled to the center.
     * Unknown keys, or effects without a category, are ignored. effectSelectView must already
     * exist.
     */
    private void applyEffect(String effectKey, boolean isShowTips) {
        Effect effect = EffectManager.getInstance().getEffect(effectKey);
        if (effect != null) {
            EffectGroup category = EffectManager.getInstance().getCategoryOf(effect);
            if (category != null) {
                int width = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
                // Detach listeners so the programmatic selection does not trigger them
                categoryAdapter.setListener(null);
                effectAdapter.setListener(null);
                categoryAdapter.setSelected(category);
                presenter.selectEffectCategory(category);
                effectSelectView.getCategorySelectView().scrollToPositionCentered(categoryAdapter.getSelectedPosition(),
                        width);

                effectAdapter.setItems(category.getEffects(), effect);
                presenter.selectEffectItem(effect);
                effectSelectView.getEffectSelectView().setAdapter(effectAdapter);
                // Keeps the scroll target inside the list. For example, with 12 effects a selected
                // position of -1 becomes 0 and 15 becomes 11.
                int position = GeometryUtils.clampInt(effectAdapter.getSelectedPosition(),
                        0, category.getEffects().size() - 1);
                effectSelectView.getEffectSelectView().scrollToPositionCentered(position, width);
                if (isShowTips) {
                    // Animated effects show just their name. Others add a second line, at 20 sp,
                    // from the not-supported-in-live-preview string.
                    if (effect.animated) {
                        showCenterTip(getString(effect.nameRes));
                    } else {
                        String text = getString(effect.nameRes) + "\n";
                        String appendText = getString(R.string.tips_not_support_live_preview);
                        SpannableString spannableString = new SpannableString(text + appendText);
                        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(20)), text.length(),
                                text.length() + appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showCenterTip(spannableString);
                    }
                }

                // The stored listeners are attached again so that user selections work after the
                // programmatic one.
                categoryAdapter.setListener(categoryListener);
                effectAdapter.setListener(effectItemListener);
            }
        }
    }

    /**
     * Only direct children that are CameraSettingGroupView are tinted. Nested groups are not
     * reached.
     */
    private void tintSettingGroups(ViewGroup root, int colorIndex) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof CameraSettingGroupView) {
                ((CameraSettingGroupView) child).setColorIndex(colorIndex);
            }
        }
    }

    private void showCenterTip(CharSequence tip) {
        // Empty tips are ignored. A new tip cancels the pending hide, so every tip gets the full
        // 2000 ms after its animation.
        if (!TextUtils.isEmpty(tip)) {
            handler.removeMessages(MSG_HIDE_CENTER_TIP);
            mCenterTip.setText(tip);
            mCenterTip.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down_show);
            animation.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE_CENTER_TIP, 2000);
                }
            });
            mCenterTip.startAnimation(animation);
        }
    }

    public void hideCenterTip() {
        // Clearing the animation stops a running show animation, whose end listener would
        // otherwise schedule another hide.
        handler.removeMessages(MSG_HIDE_CENTER_TIP);
        mCenterTip.setAnimation(null);
        mCenterTip.setVisibility(View.GONE);
    }

    private void initSettingPanel() {
        // The new panel takes the current top-bar colors before presenter.setupSettingBar runs,
        // which can then reach the set*Setting methods now that settingView is set.
        settingView = (SettingView) mSettingStub.inflate();
        setTopBarState(mTopBarMask.getCurrentState().height != 0 ? 1 : 0);
        presenter.setupSettingBar();
    }

    private void initEffectPanel() {
        // Inflates the panel container, whose first child is the EffectSelectView, then builds
        // both adapters and their layout managers before asking the presenter for data.
        if (effectSelectView == null) {
            ViewGroup effectPanel = (ViewGroup) mEffectSelectViewStub.inflate();
            effectSelectView = (EffectSelectView) effectPanel.getChildAt(0);

            effectAdapter = new EffectItemAdapter();
            final int categorySelectViewWidth =
                    getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
            // On an applied pick the list scrolls: smoothly while the panel is visible, and
            // straight to center otherwise. The effect is then selected, logged, and named in the
            // center tip.
            effectAdapter.setListener(effectItemListener = (applied, position) -> {
                if (applied) {
                    if (effectSelectView.getEffectSelectView().getVisibility() == View.VISIBLE) {
                        if (effectSelectView.getVisibility() == View.VISIBLE) {
                            effectSelectView.getEffectSelectView().smoothScrollToPosition(position);
                        } else {
                            effectSelectView.getEffectSelectView().
                                    scrollToPositionCentered(position, categorySelectViewWidth);
                        }
                    }
                    Effect effect = effectAdapter.getItemAt(position);
                    presenter.selectEffectItem(effect);
                    EventLogger.logFilterIdAction(effect.key, "camera", "preview");
                    if (effect.animated) {
                        showCenterTip(getString(effect.nameRes));
                    } else {
                        String text = getString(effect.nameRes) + "\n";
                        String appendText = getString(R.string.tips_not_support_live_preview);
                        SpannableString spannableString = new SpannableString(text + appendText);
                        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(20)), text.length(),
                                text.length() + appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showCenterTip(spannableString);
                    }
                }
            });

            categoryAdapter = new EffectCategoryAdapter();
            // Choosing a category with effects opens its effect row. An applied choice starts at
            // the first effect. Otherwise the current effect position is kept, clamped to the
            // list. A category with no effects selects the normal effect and stays on the category
            // row.
            categoryAdapter.setListener(categoryListener = new SelectableAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(boolean applied, int position) {
                    EffectGroup category = (EffectGroup) categoryAdapter.getItemAt(position);
                    List<Effect> effects = category.getEffects();

                    int currentPosition = 0;

                    if (!effects.isEmpty()) {
                        if (applied) {
                            presenter.selectEffectCategory(category);
                            presenter.selectEffectItem(effects.get(0));
                            Effect effect = effects.get(0);
                            if (effect.animated) {
                                showCenterTip(getString(effect.nameRes));
                            } else {
                                String text = getString(effect.nameRes) + "\n";
                                String appendText = getString(R.string.tips_not_support_live_preview);
                                SpannableString spannableString = new SpannableString(text + appendText);
                                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(20)), text.length(),
                                        text.length() + appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                showCenterTip(spannableString);
                            }

                            effectAdapter.setItems(effects, effect);
                        } else {
                            currentPosition = GeometryUtils.clampInt(
                                    effectAdapter.getSelectedPosition(), 0, effects.size() - 1);
                            effectAdapter.setItems(effects, effects.get(currentPosition));
                        }

                        effectSelectView.getEffectSelectView().setAdapter(effectAdapter);
                        effectSelectView.getEffectSelectView().
                                scrollToPositionCentered(currentPosition, categorySelectViewWidth);
                        effectSelectView.getCategorySelectView().fadeOut();
                        effectSelectView.showBackButton();
                        effectSelectView.getEffectSelectView().setVisibility(View.VISIBLE);
                        // The effect row animates in from the left edge of the tapped category
                        // item once layout has run. If that item is not on screen, it uses -1. The
                        // listener removes itself after one call.
                        effectSelectView.getEffectSelectView().getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        View view = ((LinearLayoutManager) effectSelectView.getCategorySelectView()
                                                .getLayoutManager()).findViewByPosition(position);
                                        if(view != null){
                                            effectSelectView.getEffectSelectView().animateIn(view.getLeft());
                                        } else {
                                            effectSelectView.getEffectSelectView().animateIn(-1);
                                        }
                                        effectSelectView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                });
                    } else {
                        presenter.selectEffectCategory(category);
                        presenter.selectEffectItem(EffectTable.NORMAL_EFFECT);
                        showCenterTip(getString(EffectTable.NORMAL_EFFECT.nameRes));
                    }
                    EventLogger.logFilterPackageAction(category.name, "camera", "click");
                }
            });
            LinearLayoutManager categoryManager = new LinearLayoutManager(getActivity());
            categoryManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            effectSelectView.getCategorySelectView().setLayoutManager(categoryManager);
            effectSelectView.getCategorySelectView().setAdapter(categoryAdapter);

            LinearLayoutManager effectManager = new LinearLayoutManager(getActivity());
            effectManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            effectSelectView.getEffectSelectView().setLayoutManager(effectManager);

            // Runs after effectSelectView is set, so the view's setEffectData does not return
            // early during this call.
            presenter.setEffectData();

            // In 1:1 the panel starts at the top of the bottom mask. Otherwise it sits one panel
            // height above, for example at 1300 for a mask top of 1500 and a height of 200.
            int bottomBarMaskTop = mBottomBarMask.getTop();
            int effectHeight = getResources().getDimensionPixelOffset(R.dimen.effect_select_view_height);
            if (mBottomBar.getCurrentFrame() == CameraFrame.f1b1) {
                ((CoordinatorLayout.LayoutParams) effectPanel.getLayoutParams()).topMargin = bottomBarMaskTop;
                effectSelectView.setFloatState(false);
            } else {
                ((CoordinatorLayout.LayoutParams) effectPanel.getLayoutParams()).topMargin = bottomBarMaskTop - effectHeight;
                effectSelectView.setFloatState(true);
            }
        }
    }

    private void updateTopIcons(ViewGroup root, int colorIndex) {
        // Index 1 uses black icons, and every other index uses shadow icons.
        if (colorIndex != 1) {
            mSwitchCameraButton.setImageResource(R.drawable.ic_switch_camera_shadow);
            mCameraSettingButton.setImageResource(R.drawable.ic_setting_shadow);
        } else {
            mSwitchCameraButton.setImageResource(R.drawable.ic_switch_camera_black);
            mCameraSettingButton.setImageResource(R.drawable.ic_setting_black);
        }
    }

    private void showSelectEffectTip() {
        // Each tooltip is built only while attached, since it needs strings and a context.
        if (getContext() != null) {
            ToolTipAnchor builder = new ToolTipAnchor();
            builder.setText(getString(R.string.tips_select_btn_effect));
            builder.setBackgroundColor(0xFF199CFF);
            builder.setTextColor(Color.WHITE);
            builder.build();
           selectEffectTip = mToolTipContainer.addToolTip(builder, mEffectButton);
        }
    }

    private void showMoreEffectTip() {
        // Anchored to the category item at index 3. If that item has no view yet, no tip is shown.
        View effectItemView = effectSelectView != null ? effectSelectView.getCategorySelectView().getViewAtPosition(3) : null;
        if (effectItemView != null && getContext() != null) {
            ToolTipAnchor builder = new ToolTipAnchor();
            builder.setText(getString(R.string.tips_select_more_effect));
            builder.setBackgroundColor(0xFF199CFF);
            builder.setTextColor(Color.WHITE);
            builder.build();
            moreEffectTip = mToolTipContainer.addToolTip(builder, effectItemView);
            // Any touch on the tooltip container dismisses this tip. Returning false lets the
            // touch continue to its normal target.
            mToolTipContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    dismissMoreEffectTip();
                    return false;
                }
            });
        }
    }

    private void showNewEffectTip() {
        if (getContext() != null) {
            View tipView = View.inflate(getContext(), R.layout.view_new_effect_tooltip, null);
            ToolTipAnchor builder = new ToolTipAnchor();
            builder.setCustomView(tipView);
            builder.setBackgroundColor(0xFF199CFF);
            builder.setTextColor(Color.WHITE);
            builder.build();
            newEffectTip = mToolTipContainer.addPreparedToolTip(builder, mEffectButton);
            // Tapping the tip opens the panel first and then applies the effect, which needs the
            // panel to exist.
            newEffectTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleEffectPanel();
                    dismissNewEffectTip();
                    applyEffect("c360_pop_01", true);
                }
            });
            // Each display adds one to the shown count in TooltipManager.
            TooltipManager.setNewEffectTooltipShownTimes(TooltipManager.getNewEffectTooltipShownTimes() + 1);
        }
    }

    private void showRandomTip(){
        if (getContext() != null) {
            ToolTipAnchor builder = new ToolTipAnchor();
            builder.setText(getString(R.string.tips_use_radom_effect));
            builder.setBackgroundColor(0xFF199CFF);
            builder.setTextColor(Color.WHITE);
            builder.build();
            randomTip = mToolTipContainer.addToolTip(builder, mRandomButton);
            TooltipManager.setRandomEffectTooltipShownTimes(TooltipManager.getRandomTooltipShownTimes() + 1);
        }
    }

    private void showCameraTips() {
        // The tag counts pending hide requests so overlapping tips keep the view visible
        if (mCameraTips.getTag() != null) {
            // For example, two tips a second apart raise the tag to 2. The first timer drops it to
            // 1 and keeps the view, and the second drops it to 0 and hides it.
            int times = (int) mCameraTips.getTag();
            times++;
            mCameraTips.setTag(times);
        } else {
            mCameraTips.setTag(1);
        }
        mCameraTips.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> {
            if (mCameraTips.getTag() != null) {
                int times = (int) mCameraTips.getTag();
                times--;
                if (times <= 0) {
                    mCameraTips.setVisibility(View.GONE);
                }
                mCameraTips.setTag(times);
            } else {
                mCameraTips.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }

    @Subscribe
    public void onEvent(CameraPlaceholderBase event) {
        mPreviewView.setVisibility(View.GONE);
        hideTopSettings();
        if(effectSelectView != null && mBottomBar.getCurrentFrame() != CameraFrame.f1b1){
            effectSelectView.setVisibility(View.GONE);
        }
        setRandomButtonVisible(true);
        presenter.saveLastEffect();
        setUserVisibleHint(false);
    }

    @Subscribe
    public void onEvent(CameraPlaceholder event) {
        // Only reloads the more-settings item.
        presenter.reloadMoreSettings();
    }

    @Subscribe
    public void onEvent(CameraOptionInfo info) {
        // A jump to the gallery opens the picker, and its effect category and item are passed
        // along to saveImage when the result returns.
        if (info.jumpGallery) {
            pendingEffectCategory = info.effectCategory;
            pendingEffectItem = info.effectItem;
            openGalleryPicker();
        } else {
            if (info.cameraType == 2 && presenter.isFrontCamera()) {
                presenter.switchCamera(false);
            } else if (info.cameraType == 1 && !presenter.isFrontCamera()) {
                presenter.switchCamera(false);
            }

            // Both lookups must succeed before the effect is applied. Otherwise the presenter
            // loads the last effect again.
            if(EffectManager.getInstance().getCategoryByName(info.effectCategory) != null
                    && EffectManager.getInstance().getEffect(info.effectItem) != null){
                presenter.selectEffectCategory(EffectManager.getInstance().getCategoryByName(info.effectCategory));
                presenter.selectEffectItem(EffectManager.getInstance().getEffect(info.effectItem));
                toggleEffectPanel();
            } else {
                presenter.loadLastEffect();
            }

            presenter.setEffectData();
        }

        // Every option event then restores the visible screen, refreshes the thumbnail and starts
        // a new page-time measurement.
        loadGalleryThumbnail(true);
        mCameraTopBar.setVisibility(View.VISIBLE);
        mEffectButton.setVisibility(View.VISIBLE);
        mGalleryButton.setVisibility(View.VISIBLE);

        mPreviewView.setVisibility(View.VISIBLE);

        rootView.setVisibility(View.VISIBLE);
        setUserVisibleHint(true);
        resumeTime = System.currentTimeMillis();
    }

    @OnClick(R.id.random_btn)
    void onRandomClick() {
        // Front and back cameras draw from different RandomEffectManager calls. A draw equal to
        // the current effect is retried once, so a repeat can still happen.
        if (effectSelectView == null) {
            initEffectPanel();
        }
        String randomEffectKey;
        hideEffectSelect();
        if (presenter.isFrontCamera()) {
           randomEffectKey =  RandomEffectManager.getInstance().nextEffect();
            if (effectAdapter.getSelected() != null && randomEffectKey.equals(((Effect) effectAdapter.getSelected()).key)) {
                randomEffectKey = RandomEffectManager.getInstance().nextEffect();
            }
        } else {
            randomEffectKey =   RandomEffectManager.getInstance().getRandomEffect();
            if (effectAdapter.getSelected() != null && randomEffectKey.equals(((Effect) effectAdapter.getSelected()).key)) {
                randomEffectKey = RandomEffectManager.getInstance().getRandomEffect();
            }
        }
        applyEffect(randomEffectKey, true);
        // Dismissing through the helper also sets the random tip count to its maximum.
        if (randomTip != null) {
            dismissRandomTip();
        }
        EventLogger.logCameraRandomFilterClick();
    }


    private void dismissSelectEffectTip() {
        // The dismiss helpers set TooltipManager state as well as hiding the tip. This one also
        // turns off the select-effect tooltip and enables the more-effect tip.
        if (selectEffectTip != null) {
            selectEffectTip.dismiss();
            selectEffectTip = null;
            TooltipManager.setShowEffectSelectTooltip(false);
            moreEffectTipEnabled = true;
        }
    }

    private void dismissNewEffectTip() {
        if (newEffectTip != null) {
            // Sets the shown count to the maximum constant.
            newEffectTip.dismiss();
            newEffectTip = null;
            TooltipManager.setNewEffectTooltipShownTimes(TooltipManager.MAX_TIMES_OF_NEW_EFFECT_TOOLTIP_TIMES);
        }
    }

    private void dismissRandomTip(){
        if(randomTip != null){
            randomTip.dismiss();
            randomTip = null;
            TooltipManager.setRandomEffectTooltipShownTimes(TooltipManager.MAX_TIMES_OF_RANDOM_TOOLTIP_TIMES);
        }
    }

    private void dismissMoreEffectTip() {
        // Also removes the container touch listener that was installed with this tip.
        if (moreEffectTip != null) {
            moreEffectTip.dismiss();
            moreEffectTip = null;
            moreEffectTipEnabled = false;
            mToolTipContainer.setOnTouchListener(null);
        }
    }

    /**
     * Passed to the pay dialog on each blocked shot. It is null until set.
     */
    public void setPayInfo(VipPayManager payInfo) {
        this.payInfo = payInfo;
    }

    public void hideEffectSelect() {
        // Mirrors the close branch of toggleEffectSelect. Nothing happens when the panel is absent
        // or hidden.
        if (effectSelectView != null && effectSelectView.getVisibility() == View.VISIBLE) {
            if (mBottomBar.getCurrentFrame() == CameraFrame.f1b1) {
                effectSelectView.hideWithSlideUp(null);
                mBottomBar.animateToHeight(
                        mBottomBar.getState(CameraFrame.f1b1).height, 250);
            } else {
                effectSelectView.hideWithSlideDown(null);
                setRandomButtonVisible(true);
            }
        }
    }

    @Override
    public void applyEffect(String effectKey) {
        // Public entry that inflates the panel first, so the private applyEffect can use it.
        if (effectSelectView == null) {
            initEffectPanel();
        }

        applyEffect(effectKey, true);
    }

    @Override
    public void hideSettingPanel() {
        // The top bar returns in the setting panel's place.
        if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(
                    getContext(), R.anim.translate_center_to_up);
            animation.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            settingView.startAnimation(animation);
            mCameraTopBar.setVisibility(View.VISIBLE);
            // On devices that need legacy rendering, the restored top bar is laid out again.
            if (DeviceInfo.needsLegacyRendering()) {
                mCameraTopBar.requestLayout();
            }
            settingView.setVisibility(View.GONE);
        }
    }

    private void showSettingPanel() {
        // settingView must already be inflated. Both callers ensure this before calling.
        mCameraTopBar.setVisibility(View.GONE);
        if (settingView != null) {
            settingView.setVisibility(View.VISIBLE);
        }

        if (DeviceInfo.needsLegacyRendering()) {
            settingView.requestLayout();
        }
        Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.translate_up_to_center);
        animation.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        settingView.startAnimation(animation);
    }


    /**
     * In the background, a thumbnail is decoded only when the last stored picture's file still
     * exists and the thumbnail file is newer than the last one shown. On the main thread it is
     * shown only while attached. A null result leaves the current icon in place.
     */
    private void loadGalleryThumbnail(final boolean animate) {
        new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                PictureDbHelper pictureDbHelper = PictureDbHelper.instance(requireActivity());
                PictureProcessInfo info = pictureDbHelper.getLastPicture();
                if (info != null && new File(info.savePath).exists()) {
                    File thumbnail = new File(StorageUtils.getInstance().getLastThumbnailPath());
                    if (thumbnail.exists() && thumbnail.lastModified() > lastPictureModified) {
                        Bitmap bitmap = BitmapUtils.decodeFile(StorageUtils.getInstance().getLastThumbnailPath());
                        lastPictureModified = thumbnail.lastModified();
                        return bitmap;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (!isDetached() && getContext() != null) {
                    if (bitmap != null) {
                        mGalleryButton.setImageBitmap(bitmap);
                        if (animate) {
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.expand_from_center);
                            animation.setInterpolator(new OvershootInterpolator());
                            mGalleryButton.startAnimation(animation);
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
