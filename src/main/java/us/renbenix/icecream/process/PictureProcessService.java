/*
 * Android service that owns one ProcessScheduler and forwards each PictureProcessor call to it.
 * The scheduler is created in onStartCommand, so calls made on an instance that was only bound, or
 * that has been stopped, do nothing, and getPendingCount returns 0 for it. stop registers this
 * service as the scheduler's StopCallback, asks the scheduler to stop and drops the reference;
 * onStopped stops the service once no scheduler is held. START_NOT_STICKY asks the system not to
 * recreate the service after it is killed.
 */
package us.renbenix.icecream.process;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import us.renbenix.common.log.LogHelper;
import us.renbenix.icecream.R;

public class PictureProcessService extends Service implements PictureProcessor, ProcessScheduler.StopCallback {

    /**
     * A single binder is shared by every bound client.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Null until onStartCommand runs and again after stop, which is why each forwarding method
     * checks it.
     */
    private ProcessScheduler processor;

    NotificationCompat.Builder notificationBuilder;

    /**
     * Binder that hands this service out to bound clients.
     */
    public class LocalBinder extends Binder {
        /**
         * Package-private, so only code in this package can get the PictureProcessor from the
         * binder.
         */
        PictureProcessor getService() {
            return PictureProcessService.this;
        }
    }

    @Override
    public void makePreview(PictureProcessTask task) {
        LogHelper.log("PictureProcessService makePreview:" + processor + this);
        if (processor != null) {
            processor.makePreview(task);
        }
    }

    @Override
    public void onStopped() {
        LogHelper.log("PictureProcessService onAllDone stop");
        // stop() clears processor right after asking the scheduler to stop, so the service stops
        // itself only when no scheduler is held at callback time.
        if (processor == null) {
            stopSelf();
        }
    }

    @Override
    public void makeIntentRequest(PictureProcessTask task) {
        LogHelper.log("PictureProcessService makeIntentRequest:" + processor + this);
        if (processor != null) {
            processor.makeIntentRequest(task);
        }
    }

    @Override
    public void stop() {
        LogHelper.log("PictureProcessService stop");
        if (processor != null) {
            // The listener is registered before stop so that the scheduler can report back through
            // onStopped.
            processor.setListener(this);
            processor.stop();
        }
        processor = null;
    }

    @Override
    public int getPendingCount() {
        if (processor != null) {
            return processor.getPendingCount();
        }
        return 0;
    }

    @Override
    public void processPicture(PictureProcessTask task) {
        if (processor != null) {
            processor.processPicture(task);
        }
    }

    @Override
    public void processPictureSilently(PictureProcessTask task) {
        if (processor != null) {
            processor.processPictureSilently(task);
        }
    }

    @Override
    public void preStart() {
        if (processor != null) {
            processor.preStart();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.log("PictureProcessService onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        LogHelper.log("PictureProcessService onCreate");
        // Builds an ongoing notification with the app name as both title and text; its content
        // intent wraps an empty Intent.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(getString(R.string.app_name));
        Intent resultIntent = new Intent();
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setOngoing(true);
        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        LogHelper.log("PictureProcessService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.log("PictureProcessService onStartCommand" + this);
        // Only the first start creates the scheduler; later starts reuse it, using the application
        // context so it does not hold this service.
        if (processor == null) {
            processor = new ProcessScheduler(getApplicationContext());
        }

        return START_NOT_STICKY;
    }
}
