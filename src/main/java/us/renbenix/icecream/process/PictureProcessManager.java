/*
 * Forwards picture processing tasks to the PictureProcessor that PictureProcessService hands back
 * once it is bound. bindService asks for the binding, and BoundConnection stores the service as
 * delegate when it connects and sends a local "ACTION_PICTURE_PROCESS_SERVICE_BOUND" broadcast.
 * The task methods check that delegate is set and throw if it is not. startService and stop share
 * a start counter, and the delegate is stopped and dropped only when that counter comes back to
 * zero. generateEffects and processSingleEffect build effect render tasks and send them through
 * processPictureSilently.
 */
package us.renbenix.icecream.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.List;

import us.renbenix.common.log.LogHelper;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;
import us.renbenix.icecream.process.data.PictureInfo;

public class PictureProcessManager implements PictureProcessor {
    /**
     * Created lazily by getInstance, though the public constructor still lets other code make
     * separate instances.
     */
    private static PictureProcessManager instance;

    private BoundConnection connection;
    /**
     * Service-side processor. It is null until onServiceConnected, and null again after a
     * disconnection or the final stop; every task method needs it set.
     */
    private PictureProcessor delegate;
    //是否绑定
    private boolean bound;
    //服务启动的计数
    private int startCount = 0;

    /**
     * Checks delegate, not the bound flag, so a binding that was requested but has not connected
     * yet still fails here.
     */
    private void checkBound() {
        if (isBound()) {
            return;
        }
        throw new RuntimeException("Must call bind function before process picture.");
    }

    /**
     * The second null check inside the lock keeps a thread that waited on the lock from replacing
     * an instance another thread made meanwhile.
     */
    public static PictureProcessManager getInstance() {
        if (instance == null) {
            synchronized (PictureProcessManager.class) {
                if (instance == null) {
                    instance = new PictureProcessManager();
                }
            }
        }
        return instance;
    }

    public PictureProcessManager() {
        connection = new BoundConnection();
    }

    @Override
    public void makePreview(PictureProcessTask task) {
        checkBound();
        //delegate一定不为null
        delegate.makePreview(task);
    }


    @Override
    public void preStart() {
        // preStart and the pending count tolerate an unconnected service instead of throwing.
        if (delegate != null) {
            delegate.preStart();
        }
    }

    @Override
    public int getPendingCount() {
        return delegate != null ? delegate.getPendingCount() : 0;
    }

    @Override
    public void makeIntentRequest(PictureProcessTask task) {
        checkBound();
        delegate.makeIntentRequest(task);
    }

    @Override
    public void processPicture(PictureProcessTask task) {
        checkBound();
        delegate.processPicture(task);
    }

    @Override
    public void processPictureSilently(PictureProcessTask task) {
        checkBound();
        delegate.processPictureSilently(task);
    }

    /**
     * bound records only whether the binding request was accepted; the delegate arrives later in
     * onServiceConnected. The connection is given the application context, not the caller's, for
     * the bound broadcast.
     */
    public void bindService(Context context) {
        LogHelper.debug("--bind--" + bound);
        Intent intent = new Intent(context, PictureProcessService.class);
        connection.appContext = context.getApplicationContext();
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * True only once the service has connected, which can be well after bindService returned.
     */
    public boolean isBound() {
        return delegate != null;
    }

    /**
     * Queues one render task per effect whose cached icon needs making. Completion reaches the
     * callback only through the listener on the very last effect, or directly when nothing was
     * queued.
     */
    public void generateEffects(final Context context, List<EffectGroup> groups, List<String> alwaysUpdateGroupNames,
                                final ProcessCallback callback) {
        int total = 0;
        BitmapResultListener bitmapCallback = null;
        for (int i = 0; i < groups.size(); i++) {
            EffectGroup group = groups.get(i);
            List<Effect> effects = group.getEffects();
            Bitmap iconBitmap = null;
            // Groups named in alwaysUpdateGroupNames are re-rendered even when their cache files
            // exist; a null list means no group is forced.
            boolean alwaysUpdate = alwaysUpdateGroupNames == null ? false : alwaysUpdateGroupNames.contains(group.name);
            boolean afterFirstOne = false;

            for (int j = 0; j < effects.size(); j++) {
                Effect effect = effects.get(j);
                // True only for the final effect of the final group, the one task that can carry
                // the completion listener.
                boolean isLastEffect = j == effects.size() - 1 && i == groups.size() - 1;
                String expectedFile = effect.getCacheFilePath(context);
                // The last effect is rendered even with a cached file once anything else was
                // queued, so a listener exists to report success or failure. If every cache file
                // exists and no group is forced, nothing is queued and onSuccess fires at the end
                // instead.
                if (alwaysUpdate || !new File(expectedFile).exists() || (isLastEffect && total > 0)) {
                    if (callback != null) {
                        callback.onIconQueued(effect, expectedFile);
                    }
                    // The group icon is loaded once, on the first effect that needs rendering, and
                    // the group's later tasks share it.
                    if (iconBitmap == null) {
                        iconBitmap = group.loadIcon(context);
                    }

                    PictureProcessTask task = new PictureProcessTask.Builder()
                            .setOriginalBitmap(iconBitmap)
                            .setPictureInfo(PictureInfo.createFakeForEffect(effect.key, effect.getCacheFilePath(context), false))
                            .setOriginalReady(afterFirstOne)
                            .build();

                    // The first queued task of a group has originalReady false and each later one
                    // true; in the shown render steps, true skips giving the engine its input
                    // again.
                    afterFirstOne = true;

                    // Only this task gets a listener; the results of the other tasks are not
                    // reported to the callback.
                    if (isLastEffect) {
                        bitmapCallback = new BitmapResultListener() {
                            @Override
                            public void onResult(Bitmap originalBitmap, Bitmap bitmap) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFail() {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        };
                        task.setCallback(bitmapCallback);
                    }

                    processPictureSilently(task);
                    total++;

                    if (callback != null) {
                        // The group's big image is loaded again for every queued effect and passed
                        // to onBigImage with that effect when it is present.
                        Bitmap bitmap = group.loadBigImage(context);
                        if (bitmap != null) {
                            callback.onBigImage(bitmap, effect);
                        }
                    }
                }
            }
            // Recycled once all of its effects are handled, whether or not any of them were
            // queued.
            group.recycle();
        }

        // Nothing was queued, so no task listener exists and success is reported here.
        if (total == 0 && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Renders one effect, with the effect's VIP big path put into the picture info. The task has
     * no listener, so nothing reports when it ends.
     */
    public void processSingleEffect(Bitmap bitmap, Effect effect, Context context) {
        PictureProcessTask request = new PictureProcessTask.Builder()
                .setOriginalBitmap(bitmap)
                .setPictureInfo(PictureInfo.createFakeForEffect(effect.key, effect.getVipBigPath(context), false))
                .setOriginalReady(false)
                .build();
        processPictureSilently(request);
    }

    public void startService(Context context) {
        LogHelper.debug("--start--");
        // Counted before the call, so a start that throws still counts toward the zero that stop
        // waits for.
        startCount++;

        try {
            context.startService(new Intent(context, PictureProcessService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void unbindService(Context context) {
        LogHelper.debug("--unBind--" + bound);

        // Unbinding a connection that is not registered throws IllegalArgumentException, so the
        // call is made only while the bound flag is set. The delegate is left in place.
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void stop() {
        // Only an exact return to zero stops the delegate. After that the task methods throw until
        // the service connects again.
        startCount--;

        if (startCount == 0 && delegate != null) {
            delegate.stop();
            delegate = null;
        }
    }

    /**
     * Receives the binder from PictureProcessService and publishes the service as the manager's
     * delegate.
     */
    private class BoundConnection implements ServiceConnection {
        /**
         * Set by bindService and cleared after the first connection, so each bindService call
         * sends at most one bound broadcast.
         */
        Context appContext;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogHelper.debug("onServiceConnected");
            // The cast requires the binder to be PictureProcessService.LocalBinder.
            PictureProcessService.LocalBinder binder = (PictureProcessService.LocalBinder) service;
            delegate = binder.getService();
            if (appContext != null) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ACTION_PICTURE_PROCESS_SERVICE_BOUND"));
            }
            appContext = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogHelper.debug("onServiceDisconnected");

            // With delegate cleared the task methods throw, and with bound false unbindService no
            // longer calls the platform.
            delegate = null;
            appContext = null;
            bound = false;
        }
    }
}
