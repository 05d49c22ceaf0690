/*
 * Runs the camera screen end to end on two legacy cameras whose shot returns the small JPEG built
 * by picture(). It checks the settings bar, the shutter paths, the timer, the paywall, pinch zoom,
 * tap focus, swipes, the effect panel, the camera switch, tooltips, and gallery and edit intents.
 * setUp turns the click debounce back on, resets the persisted tooltip counters, starts
 * CameraActivity and feeds the first GL callbacks through Launcher.startCamera, then clears
 * RecordingService.saved so each test counts only its own saves. tearDown returns to the back
 * camera, destroys the activity and the camera manager, and turns camera2 back on. The idle and
 * click helpers advance both the main looper and real time, because parts of the camera work run
 * on other threads.
 */
package us.renbenix.icecream.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renbenix.camera360lite.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import us.renbenix.camerasdk.ShadowJpegCamera;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.adv.pay.FilterPayDialog;
import us.renbenix.icecream.camera.data.CameraFrame;
import us.renbenix.icecream.camera.preedit.PicturePreviewFragment;
import us.renbenix.icecream.camera.preedit.PreeditBaseFragment;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;
import us.renbenix.icecream.camera.settings.SettingFragment;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.db.PictureDbHelper;

/**
 * The camera screen from the launcher (CameraActivity past the guide), with a back and a front
 * legacy camera on the host whose shot hands over a JPEG. The test plays the GL thread (the
 * host's GL does not call the renderer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegCamera.class)
public class CameraScreenTest {
    /** The save service, recording the pictures handed to it before it saves them. */
    public static class RecordingService extends PictureProcessService {
        /**
         * Static because Launcher builds the service from its class and the test never holds the
         * instance; setUp clears it after the first frame, so saves made during startup are not
         * counted.
         */
        static final List<PictureProcessTask> saved = new ArrayList<>();

        @Override
        public void processPicture(PictureProcessTask task) {
            // Recorded before the real processing, so a task is counted even if super's work later
            // throws.
            saved.add(task);
            super.processPicture(task);
        }
    }

    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private CameraFragment fragment;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's debounce flag is static and private, so it is reached by reflection; while
        // it is off, clicks bound through ButterKnife are dropped, and a test's first click would
        // do nothing.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true); // a click at the end of an earlier test leaves it off
        Launcher.setUpLegacyDevice(RecordingService.class);
        ShadowJpegCamera.jpeg = picture(); // what the camera's shot hands over

        // a first use (the store outlives each test's application)
        TooltipManager.setShowEffectSelectTooltip(true);
        // Together with the select-effect flag, these zero counters give the first-use state that
        // theThreeTooltipsOnFirstUse walks through.
        TooltipManager.setNewEffectTooltipShownTimes(0);
        TooltipManager.setRandomEffectTooltipShownTimes(0);
        TooltipManager.setNoEffectTooltipShownTimes(0);
        controller = Launcher.start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class));
        activity = controller.get();
        // Passes the guide if it is showing and feeds the surface-created, surface-changed and
        // first draw calls by hand, returning the CameraFragment.
        fragment = Launcher.startCamera(controller);
        idle();
        RecordingService.saved.clear();
    }

    @After
    public void tearDown() {
        // Camera id "1" is the front camera and the choice is persisted, so switching back keeps
        // every test starting on "0", as effectPanelRandomEffectAndCameraSwitch asserts.
        if ("1".equals(Injection.provideCameraPersistence().getCameraId())) {
            Injection.provideCameraPersistence().switchCamera(); // the next test starts on the back camera
        }
        controller.pause().stop().destroy();
        PGCameraManager.destroy();
        // Undoes setUpLegacyDevice's switch to the Camera API, so later test classes get camera2
        // again.
        PGCameraManager.setUseCamera2(true);
    }

    @Test
    public void theSettingsBarSetsFlashFrameAndSnapModeAndMoreOpensTheSettings() throws Exception {
        CameraSettingGroupContainer settings = Injection.provideCameraSettingGroupContainer();
        // Opens the settings bar so that its items are on screen and clickable.
        click(R.id.camera_setting);
        Object flash = settings.flashModeGroup.getCurItem();
        click(R.id.setting_flash_item);
        // Each click on the flash item must make a different item current in the flash group.
        assertNotSame(flash, settings.flashModeGroup.getCurItem());

        CameraFrame frame = fragment.presenter.getCurrentFrame();
        int stored = Injection.provideCameraPersistence().getCurrentFrameIndex();
        click(R.id.setting_frame_item);
        assertNotSame(frame, fragment.presenter.getCurrentFrame());
        // A frame change must also reach the persisted frame index, not only the presenter.
        assertFalse(stored == Injection.provideCameraPersistence().getCurrentFrameIndex());

        boolean snapOff = settings.snapModeGroup.isCurItemOff();
        click(R.id.setting_snap_mode_item);
        // One click flips the snap mode between off and on.
        assertEquals(!snapOff, settings.snapModeGroup.isCurItemOff());
        click(R.id.setting_snap_mode_item); // back (the setting outlives the test)

        // The "more" item opens the full SettingFragment, found by its tag.
        click(R.id.setting_more_item);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SettingFragment") instanceof SettingFragment);
    }

    @Test
    public void shutterVolumeKeyAndTapCaptureTakeThePicture() throws Exception {
        // the effect path saves silently
        click(R.id.shutter_button);
        // With the effect path, one shutter press hands exactly one task to the save service and
        // shows no preview.
        assertEquals(1, RecordingService.saved.size());

        // a capture intent goes to the preview screen
        fragment.presenter.setFromImageCaptureIntent(true);
        Thread.sleep(1600); // the shutter's click throttle
        // Both key events must be consumed by the activity; the volume key acts as a shutter, and
        // the capture-intent flag sends its shot to the preview.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        idle();
        assertTrue(previewShown());

        // back to the camera; tap-capture on the settings bar, then a tap on the preview
        click(R.id.close_btn);
        // Closing the preview returns to the camera; the preview fragment may still exist but no
        // longer shows.
        assertFalse(previewShown());
        click(R.id.camera_setting);
        click(R.id.setting_touch_snap_item);
        assertTrue(fragment.presenter.isTouchTakePictureOn());
        tap(fragment.mFunctionView, 100, 100); // closes the settings bar
        assertFalse(previewShown());
        // Waits out the shutter throttle before the tap that is meant to shoot.
        Thread.sleep(1600);
        tap(fragment.mFunctionView, 100, 100);
        idle();
        // With tap capture on, the second tap on the function view takes the picture.
        assertTrue(previewShown());
        click(R.id.close_btn);
        click(R.id.camera_setting);
        click(R.id.setting_touch_snap_item); // off again (the setting outlives the test)
        assertFalse(fragment.presenter.isTouchTakePictureOn());
    }

    /** After the shot: the preview, Save, the result screen; Back there releases both. */
    @Test
    public void aShotGoesThroughThePreviewToTheResultScreen() throws Exception {
        fragment.presenter.setFromImageCaptureIntent(true); // the shot goes to the preview
        click(R.id.shutter_button);
        assertTrue(previewShown());
        FragmentManager fm = activity.getSupportFragmentManager();
        // Bounded at 40 rounds of Launcher.idle, each about half a second of real time; if the
        // finish fragment never appears, result is null and the next assertion fails instead of
        // the test hanging.
        for (int i = 0; i < 40 && fm.findFragmentByTag("AbsPreeditFinishFragment") == null; i++) {
            activity.findViewById(R.id.save_btn).performClick(); // taken once the preview is rendered
            Launcher.idle();
        }
        PreeditBaseFragment result = (PreeditBaseFragment) fm.findFragmentByTag("AbsPreeditFinishFragment");
        // The visible hint marks the result screen as the one on show; the single save happens
        // only on this route.
        assertTrue(result.getUserVisibleHint());
        assertEquals(1, RecordingService.saved.size());

        // Back on the result screen hides both the result and the preview, leaving the camera.
        activity.onBackPressed();
        idle();
        assertFalse(result.getUserVisibleHint());
        assertFalse(previewShown());
    }

    @Test
    public void theTimerSettingDelaysTheShot() throws Exception {
        click(R.id.camera_setting);
        click(R.id.setting_timer_item); // off -> 3 s
        // performClick and one looper idle, without the idle helper, so no real time passes and
        // the countdown cannot have finished yet.
        activity.findViewById(R.id.shutter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordingService.saved.isEmpty());
        // Up to 20 rounds of idle, each advancing 3.5 s of looper time and half a second of real
        // time, until the delayed shot is saved.
        for (int i = 0; i < 20 && RecordingService.saved.isEmpty(); i++) {
            idle(); // the countdown runs on its own timer thread
        }
        assertEquals(1, RecordingService.saved.size());
        click(R.id.camera_setting);
        for (int i = 0; i < 3; i++) {
            click(R.id.setting_timer_item); // 5 s, 10 s, off again (the setting outlives the test)
        }
        // Three more clicks cycle 5 s, 10 s and off, so the timer's current time is back at 0.
        assertEquals(0, Injection.provideCameraSettingGroupContainer().timerGroup.getCurTime());
    }

    @Test
    public void aPaidEffectOpensThePaywallInsteadOfShooting() throws Exception {
        // Selecting a paid category and pressing the shutter must open the filter_pay paywall and
        // save nothing.
        fragment.presenter.selectEffectCategory(EffectManager.getInstance().getCategoryByName("tokyo"));
        click(R.id.shutter_button);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("filter_pay") instanceof FilterPayDialog);
        assertTrue(RecordingService.saved.isEmpty());
    }

    @Test
    public void pinchZooms() throws Exception {
        long down = SystemClock.uptimeMillis();
        // First finger down at half 40, so y = 200 and the second finger, added next, at y = 280.
        fragment.mFunctionView.dispatchTouchEvent(pinch(down, down, MotionEvent.ACTION_DOWN, 1, 40));
        // The pointer index of the finger going down is packed into the action's upper bits; 1 <<
        // 8 marks pointer index 1.
        fragment.mFunctionView.dispatchTouchEvent(pinch(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, 40));
        for (int i = 1; i <= 5; i++) {
            // Five moves widen the half-distance by 25 each, 40 up to 165, so the fingers spread
            // from 80 px apart to 330 px apart.
            fragment.mFunctionView.dispatchTouchEvent(pinch(down, down + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, 40 + 25 * i));
        }
        // Spreading the fingers must raise the zoom above 0.
        assertTrue(fragment.mZoomView.getCurrentZoom() > 0);
        // Lifts the second finger and then the first, so the gesture ends cleanly.
        fragment.mFunctionView.dispatchTouchEvent(pinch(down, down + 200, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, 165));
        fragment.mFunctionView.dispatchTouchEvent(pinch(down, down + 210, MotionEvent.ACTION_UP, 1, 165));
    }

    /**
     * Builds an event with `fingers` pointers stacked on x = 160 around y = 240; for example, half
     * 40 puts pointer 0 at y 200 and pointer 1 at y 280. The trailing arguments are zero meta and
     * button state, a precision of 1 in x and y, and zero device, edge flags, source and flags.
     */
    private static MotionEvent pinch(long down, long time, int action, int fingers, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160; // one above the other: no sideways swipe
            coords[i].y = i == 0 ? 240 - half : 240 + half;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tapFocusesAndASwipeChangesTheEffect() throws Exception {
        // The function view's first child is taken as the focus ring, which a single tap must make
        // visible.
        View focusRing = fragment.mFunctionView.getChildAt(0);
        tap(fragment.mFunctionView, 100, 100);
        assertEquals(View.VISIBLE, focusRing.getVisibility());

        Effect before = fragment.presenter.getCurrentEffect();
        EffectGroup group = fragment.presenter.getCurrentEffectGroup();
        long now = SystemClock.uptimeMillis();
        // A 200 px move to the right with 5 px of vertical drift, 100 ms from down to up, reads as
        // a horizontal swipe.
        fragment.mFunctionView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        fragment.mFunctionView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 250, 205, 0));
        fragment.mFunctionView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 205, 0));
        idle();
        // The swipe counts as done if either the effect or the effect group has changed.
        assertTrue(before != fragment.presenter.getCurrentEffect() || group != fragment.presenter.getCurrentEffectGroup());
    }

    @Test
    public void effectPanelRandomEffectAndCameraSwitch() throws Exception {
        click(R.id.effect_button);
        assertTrue(fragment.effectSelectView.isShown());

        Effect before = fragment.presenter.getCurrentEffect();
        click(R.id.random_btn);
        // A random pick may return the current effect, so one retry makes the inequality hold
        // unless the same effect is picked twice in a row.
        if (before == fragment.presenter.getCurrentEffect()) {
            click(R.id.random_btn); // a random pick may give the same effect again
        }
        assertTrue(before != fragment.presenter.getCurrentEffect());

        // Every test starts on the back camera, which tearDown ensures.
        assertEquals("0", Injection.provideCameraPersistence().getCameraId());
        click(R.id.switch_camera);
        assertEquals("1", Injection.provideCameraPersistence().getCameraId());
        assertTrue(fragment.presenter.isFrontCamera());
        fragment.onDrawFrame(null); // its first frame takes the cover away
        idle();
        // After the switch, the mask over the preview must be gone once the first frame is drawn.
        assertEquals(View.GONE, fragment.mNullPreviewMask.getVisibility());

        click(R.id.switch_camera); // and back
        assertEquals("0", Injection.provideCameraPersistence().getCameraId());
        // The legacy camera with id 0 was the last one opened, so switching back really reopened
        // the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        fragment.onDrawFrame(null);
        idle();
        assertEquals(View.GONE, fragment.mNullPreviewMask.getVisibility());
    }

    @Test
    public void theThreeTooltipsOnFirstUse() throws Exception {
        // first use: the select-effect tip, which the effect button dismisses
        assertTrue(fragment.mToolTipContainer.getChildCount() > 0);
        // Opening the effect panel clears the persisted select-effect tooltip flag.
        click(R.id.effect_button);
        assertFalse(TooltipManager.isShowEffectSelectTooltip());
        // the next visit: the new-effect tip
        reopen();
        // The reopen counts as the next visit, so the new-effect tip is shown once.
        assertEquals(1, TooltipManager.getNewEffectTooltipShownTimes());
        // after three visits without a tip: the random-effect tip
        TooltipManager.setNewEffectTooltipShownTimes(TooltipManager.MAX_TIMES_OF_NEW_EFFECT_TOOLTIP_TIMES);
        for (int i = 0; i < 4; i++) {
            reopen();
        }
        assertEquals(1, TooltipManager.getRandomTooltipShownTimes());
    }

    private void reopen() throws Exception {
        // Detaching destroys the fragment's view and attaching recreates it; commitNow runs both
        // at once, so each call is one more visit to the camera screen.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
    }

    /** The gallery's content provider: one GIF. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the caller's projection as the columns and adds one row of four values: the
            // GIF's cache path, 1, 1 and its MIME type. The projection must therefore have four
            // columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{getContext().getCacheDir() + "/a.gif", 1, 1, "image/gif"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a GIF, whatever it names.
            return "image/gif";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGalleryGifIsRefusedAndAnEditedPictureBecomesTheThumbnail() throws Exception {
        // The GIF file must exist at the path the provider returns.
        new File(activity.getCacheDir(), "a.gif").createNewFile();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // Delivers a picked-picture result straight to the fragment; the GIF must be refused with
        // a tip and must not reach the preview.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        idle();
        assertEquals(activity.getString(R.string.tips_not_support_gif),
                ((TextView) activity.findViewById(R.id.camera_tips)).getText().toString());
        assertFalse(previewShown());

        // Writes picture()'s JPEG, green with a yellow centre, so the saved result can be checked
        // pixel by pixel.
        File jpeg = new File(activity.getCacheDir(), "edit.jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            out.write(picture());
        }
        // Pausing before newIntent and resuming after follows the order the system uses when a
        // running activity receives a new intent.
        controller.pause();
        controller.newIntent(new Intent(Intent.ACTION_EDIT, Uri.fromFile(jpeg)));
        controller.resume();
        idle();
        assertTrue(previewShown());

        // saved, the picture is the gallery thumbnail once the camera is back
        Drawable thumbnail = fragment.mGalleryButton.getDrawable();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Same bounded save loop as in aShotGoesThroughThePreviewToTheResultScreen: up to 40
        // clicks with half a second of idling each.
        for (int i = 0; i < 40 && fm.findFragmentByTag("AbsPreeditFinishFragment") == null; i++) {
            activity.findViewById(R.id.save_btn).performClick();
            Launcher.idle();
        }
        activity.onBackPressed();
        // Waits up to 40 rounds for the gallery button to get a new drawable once the camera is
        // back.
        for (int i = 0; i < 40 && fragment.mGalleryButton.getDrawable() == thumbnail; i++) {
            Launcher.idle();
        }
        assertNotSame(thumbnail, fragment.mGalleryButton.getDrawable());
        // the picture's own pixels: a yellow centre
        BufferedImage saved = ImageIO.read(new File(PictureDbHelper.instance(activity).getLastPicture().savePath));
        // The centre of the 64x48 picture is (32, 24), inside the yellow rectangle. The thresholds
        // leave room for JPEG loss while still telling yellow from green.
        Color centre = Color.valueOf(saved.getRGB(saved.getWidth() / 2, saved.getHeight() / 2));
        assertTrue(centre.red() > 0.8f && centre.green() > 0.8f && centre.blue() < 0.3f);
    }

    /** A 64x48 green JPEG with a yellow centre. */
    private static byte[] picture() {
        // The rectangle from (16,12) to (48,36) covers the middle 32x24, half of each side; it is
        // compressed at quality 90.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        Paint yellow = new Paint();
        yellow.setColor(Color.YELLOW);
        new Canvas(picture).drawRect(16, 12, 48, 36, yellow);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The fragment can stay in the manager after it closes, so only isShowing tells whether the
     * preview is on screen.
     */
    private boolean previewShown() {
        PicturePreviewFragment preview = (PicturePreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        return preview != null && preview.isShowing();
    }

    /**
     * Clicks and then runs the full idle, so both looper work and work on other threads can
     * settle.
     */
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * A down and an up 50 ms apart at one point form a tap. Only the main looper is idled, with no
     * real time and no delayed messages, so the tap's timers do not fire here.
     */
    private static void tap(View view, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Five rounds of 700 ms of looper time plus 100 ms of real sleep: 3.5 s of posted delays and
     * half a second for other threads.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the focus timeout
            Thread.sleep(100);
        }
    }
}
