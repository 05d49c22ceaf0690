/*
 * Exercises PictureProcessManager against a real PictureProcessService running in Robolectric.
 * setUp starts the service, passes it the start intent by hand, binds the manager to the service's
 * binder, and drains the main looper. Each test then submits a PictureProcessTask built from JPEG
 * bytes, a picked file URI or a bitmap. It waits with waitFor, which sleeps and idles the main
 * looper between checks so that work done elsewhere and callbacks posted to the main thread can
 * finish. Results are checked in the saved files, in the local broadcasts caught in setUp, and in
 * the row PictureDbHelper reports as the last picture.
 */
package us.renbenix.icecream.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.common.image.Clip;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.effect.EffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.icecream.process.db.PictureDbHelper;

@RunWith(RobolectricTestRunner.class)
public class PictureProcessTest {
    private Application app;
    private PictureProcessManager manager;
    private PictureProcessService service;
    /**
     * Actions of the local broadcasts that match the filter built in setUp, in arrival order.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage, settings and effect categories are singletons set up before the service runs,
        // because the tasks below use save paths, effect keys and categories by name.
        StorageUtils.getInstance().init(app, "Camera360Lite");
        SettingsStore.getInstance().init(app);
        EffectManager.getInstance().loadCategories(EffectTable.createCategories(app), EffectTable.NORMAL_EFFECT);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        // Only the bound and success actions are listened for, so broadcasts holds nothing else.
        IntentFilter filter = new IntentFilter("ACTION_PICTURE_PROCESS_SERVICE_BOUND");
        filter.addAction("ACTION_PICTURE_PROCESS_SUCCESS");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // the host delivers the service's binder on bind, as a device would
        service = Robolectric.buildService(PictureProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(new Intent()));
        manager = new PictureProcessManager();
        // The binder mapping above is in place before bindService, so the connection receives this
        // service's binder. Idling then lets the queued connection callback and the bound
        // broadcast run.
        manager.startService(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        manager.bindService(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a w by h JPEG whose left half is red and right half black (the zero default), so the
     * picture is not uniform; jpeg(40, 20) paints columns 0 to 19 red.
     */
    private static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w / 2; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, 0xff0000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 800 times 25 ms, about 20 seconds, idling the main looper after each sleep;
        // the final assert fails the test on timeout.
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Records success only; onFail is empty, so a failed task shows up as a waitFor timeout.
     */
    private static class Listener implements StateListener {
        boolean succeeded;

        @Override
        public void onSuccess() {
            succeeded = true;
        }

        @Override
        public void onFail() {
        }
    }

    @Test
    public void serviceStartsBindsAndStops() throws Exception {
        assertTrue(manager.isBound());
        assertTrue(broadcasts.contains("ACTION_PICTURE_PROCESS_SERVICE_BOUND"));

        // Unbinding and then calling stop is expected to make the service stop itself, possibly
        // later, hence waitFor.
        manager.unbindService(app);
        manager.stop();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void previewReturnsOriginalAndEffectBitmaps() throws Exception {
        final Bitmap[] result = new Bitmap[2];
        // A 40x20 picture with orientation 90: the preview's original is expected to come back
        // taller than wide and the effect bitmap the same width as the original.
        PictureInfo info = PictureInfo.create(1L, new PictureSize(40, 20), Clip.DEFAULT, false)
                .setEffectKey("magic_skin", "rosy").setOrientation(90);
        PictureProcessTask task = new PictureProcessTask.Builder().setData(jpeg(40, 20)).setPictureInfo(info)
                .setCallback(new BitmapResultListener() {
                    @Override
                    public void onResult(Bitmap original, Bitmap effect) {
                        result[0] = original;
                        result[1] = effect;
                    }

                    @Override
                    public void onFail() {
                    }
                }).build();

        manager.makePreview(task);

        waitFor(() -> result[1] != null);
        assertNotNull(result[0]);
        assertEquals(result[0].getWidth(), result[1].getWidth());
        assertTrue(result[0].getHeight() > result[0].getWidth());
    }

    @Test
    public void savingCapturedJpegWritesPictureRowAndBroadcast() throws Exception {
        Listener listener = new Listener();
        final PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(40, 20), Clip.DEFAULT, false)
                .setEffectKey("magic_skin", "rosy").setOrientation(90);
        PictureProcessTask task = new PictureProcessTask.Builder().setData(jpeg(40, 20)).setPictureInfo(info)
                .setListener(listener).build();

        // Expected to save the rotated picture, write share and thumbnail files, insert a finished
        // row and broadcast success.
        manager.processPicture(task);

        waitFor(() -> listener.succeeded);
        assertTrue(broadcasts.contains("ACTION_PICTURE_PROCESS_SUCCESS"));
        BufferedImage saved = ImageIO.read(new File(info.getSavePath()));
        // 40x20 in, orientation 90, saved as 20 wide and 40 high, so the rotation is applied to
        // the pixels.
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertTrue(new File(StorageUtils.getInstance().getLastSharePath()).isFile());
        assertTrue(new File(StorageUtils.getInstance().getLastThumbnailPath()).isFile());
        // getLastPicture is expected to return the row just written, with the same path and the
        // finished state.
        PictureProcessInfo row = PictureDbHelper.instance(app).getLastPicture();
        assertEquals(info.getSavePath(), row.savePath);
        assertEquals(PictureProcessInfo.ITEM_STATE_FINISHED, row.processState);
    }

    @Test
    public void savingAPickedPictureWithoutEffectCopiesIt() throws Exception {
        Listener listener = new Listener();
        byte[] jpeg = jpeg(30, 20);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg);
        // The true flag and a URI source mark a picked picture; the orientation 90 set here is
        // replaced by the value read from the file, as the assert below shows.
        final PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(30, 20), Clip.DEFAULT, true)
                .setOrientation(90);
        PictureProcessTask task = new PictureProcessTask.Builder().setUri(Uri.fromFile(picked))
                .setPictureInfo(info).setListener(listener).build();

        manager.processPicture(task);

        waitFor(() -> listener.succeeded);
        // With no effect key, the saved file is expected to match the picked JPEG byte for byte,
        // without re-encoding.
        assertTrue(Arrays.equals(jpeg, Files.readAllBytes(new File(info.getSavePath()).toPath())));
        assertEquals(0, info.getOrientation()); // read from the picture's EXIF, which has none
        assertEquals(info.getSavePath(), PictureDbHelper.instance(app).getLastPicture().savePath);
    }

    @Test
    public void effectThumbnailsAreRenderedToTheirCacheFiles() throws Exception {
        final boolean[] done = new boolean[1];
        // Looked up by name in the categories loaded in setUp.
        List<EffectGroup> groups = Arrays.asList(EffectManager.getInstance().getCategoryByName("lomo"),
                EffectManager.getInstance().getCategoryByName("pop"));
        // The null argument and the empty onBigImage and onIconQueued leave only onSuccess
        // observed. Afterwards, each effect in both groups must have a readable image at its cache
        // path.
        manager.generateEffects(app, groups, null, new ProcessCallback() {
            @Override
            public void onBigImage(Bitmap bitmap, Effect effect) {
            }

            @Override
            public void onIconQueued(Effect effect, String iconPath) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }
        });

        waitFor(() -> done[0]);
        for (EffectGroup group : groups) {
            for (Effect effect : group.getEffects()) {
                assertNotNull(ImageIO.read(new File(effect.getCacheFilePath(app))));
            }
        }
    }

    @Test
    public void captureIntentRequestWritesOutputFile() throws Exception {
        Listener listener = new Listener();
        File output = new File(app.getCacheDir(), "capture.jpg");
        // The explicit save path sets the output file. The source is a blank 30x20 bitmap with no
        // orientation set, so the saved size stays 30x20.
        PictureInfo info = PictureInfo.create(2L, new PictureSize(30, 20), Clip.DEFAULT, false)
                .setSavePath(output.getPath());
        PictureProcessTask task = new PictureProcessTask.Builder()
                .setOriginalBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))
                .setPictureInfo(info).setListener(listener).build();

        manager.makeIntentRequest(task);

        waitFor(() -> listener.succeeded);
        BufferedImage saved = ImageIO.read(output);
        assertEquals(30, saved.getWidth());
        assertEquals(20, saved.getHeight());
    }

    @Test
    public void lastPictureIsTheNewestFinishedRow() {
        PictureDbHelper db = PictureDbHelper.instance(app);
        // Three rows with taken times 100, 101 and 102; the newest, /c.jpg, is still editing, so
        // the newest finished row is /b.jpg at 101.
        String[] paths = {"/a.jpg", "/b.jpg", "/c.jpg"};
        int[] states = {PictureProcessInfo.ITEM_STATE_FINISHED, PictureProcessInfo.ITEM_STATE_FINISHED,
                PictureProcessInfo.ITEM_STATE_EDITING};
        for (int i = 0; i < paths.length; i++) {
            // Clip(0.1f, 0.2f) and the horizontal flip are stored on each row, so the reads below
            // check that these columns round-trip.
            PictureInfo info = PictureInfo.create(100L + i, new PictureSize(4, 3), new Clip(0.1f, 0.2f), false)
                    .setSavePath(paths[i]).setHorizontalFlip(true);
            assertTrue(db.insertPictureProcess(new PictureProcessInfo(info, states[i])));
        }

        PictureProcessInfo last = db.getLastPicture();
        assertEquals("/b.jpg", last.savePath);
        assertEquals(101L, last.takenTime);
        assertEquals(0.1f, last.topClip, 1e-6);
        assertTrue(last.isHorizontalFlip);
    }
}
