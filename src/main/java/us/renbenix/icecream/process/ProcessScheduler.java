/*
 * Routes each picture-processing task through a fixed list of threaded steps, chosen by the task's
 * progress value. Each public entry method sets that value and then hands the task to the first
 * step of its list. Every step reports back through one shared callback. On completion the
 * callback finds the step's position in the same list and starts the next step; after the last
 * step it marks the task succeeded, notifies listeners on the main thread and releases the task's
 * inputs. On error it marks the task failed and releases the inputs, and a canceled task is only
 * released. stop shuts down all five steps on a background thread and, if a stop listener is set,
 * reports to it once every step has terminated.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.LogHelper;

/**
 * picture process scheduler
 * runs each task through an ordered list of steps chosen by its progress level
 */
class ProcessScheduler implements PictureProcessor {

    /**
     * Called on the main thread, and only after stop has seen every step terminate.
     */
    public interface StopCallback{
        void onStopped();
    }

    private final Context context;

    /**
     * listForState picks one of these lists. The order inside a list is the order its steps run
     * in, and onComplete finds the next step by its index in that list.
     */
    private ArrayList<ProcessStep> saveSteps = new ArrayList<ProcessStep>();
    private ArrayList<ProcessStep> allSteps = new ArrayList<ProcessStep>();
    private ArrayList<ProcessStep> previewSteps = new ArrayList<ProcessStep>();
    private ArrayList<ProcessStep> smallPreviewSteps = new ArrayList<ProcessStep>();
    private ArrayList<ProcessStep> intentSteps = new ArrayList<ProcessStep>();

    /**
     * Each step is built once in the constructor and shared by every list that contains it.
     */
    private final ThreadedProcessStep previewStep;
    private final ThreadedProcessStep saveStep;
    private final ThreadedProcessStep originalStep;
    private final ThreadedProcessStep smallPreviewStep;
    private final ThreadedProcessStep intentStep;

    /**
     * Listener and callback calls are posted here, so they run on the main thread whatever thread
     * the step reports from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read on the stop thread and read again inside the posted runnable, so it can be cleared at
     * any time without a null dereference.
     */
    private StopCallback listener;

    ProcessScheduler(Context context) {
        this.context = context;
        // One callback serves all five steps. It chooses the next step from task.progress, so
        // progress must stay unchanged while the task is moving through its list.
        StepCallback callback = new StepCallback() {
            @Override
            public void onError(final ProcessStep step, final PictureProcessTask task, final Exception exception) {
                // The exception is logged before the cancel check, so failures of canceled tasks
                // are still logged.
                LogHelper.logException(exception);
                //if canceled, release inputs
                if(task.getState() == PictureProcessTask.TaskState.canceled){
                    task.releaseInputs();
                    return;
                }
                // Preview failures go to the task's per-preview callback. The callback is checked
                // again inside the runnable because it may be cleared between posting and running.
                if (step instanceof PreviewEffectStep || step instanceof PreviewSmallEffectStep) {
                    if (task.getCallback() != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (task.getCallback() != null) {
                                    task.getCallback().onFail();
                                }
                            }
                        });

                    }
                }
                // The task is marked failed on the reporting thread, before any posted
                // notification runs.
                task.fail(exception);
                // Only save-level failures are reported to the task listener.
                if (step instanceof SaveStep || step instanceof OriginalProcessStep) {
                    if (task.getListener() != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (task.getListener() != null) {
                                    task.getListener().onFail();
                                }
                            }
                        });
                    }
                }

                //fail, release inputs
                task.releaseInputs();
            }

            @Override
            public void onComplete(PictureProcessTask task, ProcessStep step) {
                //if canceled, release inputs
                if(task.getState() == PictureProcessTask.TaskState.canceled){
                    task.releaseInputs();
                    return;
                }
                // Each completed preview step hands its bitmaps to the task's per-preview
                // callback, even when more steps follow in the list.
                if (step instanceof PreviewEffectStep || step instanceof PreviewSmallEffectStep) {
                    if (task.getCallback() != null) {
                        // The bitmaps are read now, so the posted runnable sends the values held
                        // at completion even if the task fields change before it runs.
                        final Bitmap originalBitmap = task.originalBitmap;
                        final Bitmap resultBitmap = task.resultBitmap;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (task.getCallback() != null) {
                                    task.getCallback().onResult(originalBitmap, resultBitmap);
                                }
                            }
                        });
                    }
                }
                // Example for progress 3 (save list): when saveStep completes, index 0 + 1 < 2, so
                // originalStep runs next. When originalStep completes, index 1 + 1 is not < 2, so
                // the task succeeds.
                List<ProcessStep> executeSteps = listForState(task.progress);
                int currPos = executeSteps.indexOf(step);
                if (currPos + 1 < executeSteps.size()) {
                    //step completed, schedule the next step of the list
                    executeSteps.get(currPos + 1).execute(task);
                } else {
                    // Succeeds only after the last step of the selected list. A progress-0 or
                    // progress-1 task ends here too, but no listener call or broadcast follows for
                    // it.
                    task.succeed();
                    //if save is completed, or preview is completed, schedule callback
                    if (step instanceof SaveStep || step instanceof OriginalProcessStep || step instanceof PreviewProcessStep) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (task.getListener() != null) {
                                    task.getListener().onSuccess();
                                }
                                // The success broadcast goes out after the listener call, and only
                                // for save, original or intent completions.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_PICTURE_PROCESS_SUCCESS"));
                            }
                        });
                    }
                    // Inputs are held until the last step of the list finishes, unless a step
                    // releases them itself.
                    task.releaseInputs();
                }
            }
        };

        // Each step receives the shared callback, and that callback is how one step's completion
        // triggers the next.
        this.previewStep = new PreviewEffectStep(context, callback);
        this.smallPreviewStep = new PreviewSmallEffectStep(context, callback);
        this.saveStep = new SaveStep(context, callback);
        this.originalStep = new OriginalProcessStep(context, callback);
        this.intentStep = new PreviewProcessStep(context, callback);
        // previewStep and saveStep appear in several lists; the same instance is reused so indexOf
        // finds it in whichever list the progress selects.
        this.previewSteps.add(this.previewStep);
        this.smallPreviewSteps.add(this.smallPreviewStep);
        this.allSteps.add(this.previewStep);
        this.allSteps.add(this.saveStep);
        this.allSteps.add(this.originalStep);
        this.saveSteps.add(this.saveStep);
        this.saveSteps.add(this.originalStep);
        this.intentSteps.add(this.intentStep);

    }

    /**
     * Progress 0 preview, 1 silent preview, 3 save then original, 4 intent request; 2 and any other
     * value run preview, save and original.
     */
    private List<ProcessStep> listForState(int state) {
        if (state == 0) {
            return previewSteps;
        } else if (state == 1) {
            return smallPreviewSteps;
        } else if (state == 3) {
            return saveSteps;
        } else if (state == 4) {
            return intentSteps;
        } else {
            // Progress 2, and any value no entry method here sets, runs preview, save and original
            // in that order.
            return allSteps;
        }
    }

    /**
     * Starts only the head step. The remaining steps are chained from onComplete.
     */
    private void dispatch(PictureProcessTask task) {
        ProcessStep head = listForState(task.progress).get(0);
        head.execute(task);
    }

    @Override
    public void makePreview(PictureProcessTask task) {
        // Progress must be set before dispatch, because both dispatch and onComplete read it to
        // choose the list.
        task.progress = 0;
        dispatch(task);
    }

    @Override
    public void preStart() {
        // Only the preview step builds its engine ahead of time; the other steps build theirs with
        // their first task.
        previewStep.prepareAsync();
    }

    @Override
    public int getPendingCount() {
        // Example: 7 pending original tasks become 7/2 = 3 by integer division, 1 to 3 become 1,
        // and 0 stays 0. With 2 pending saves, the total is 2 + 3 = 5.
        int effectCount = this.originalStep.getPendingCount();
        // effect wait flag
        if(effectCount > 3) {
            effectCount /= 2;
        }else if(effectCount > 0){
            effectCount = 1;
        }else{
            effectCount = 0;
        }
        return saveStep.getPendingCount() + effectCount;
    }

    @Override
    public void makeIntentRequest(PictureProcessTask task) {
        // Progress 4 selects the single intent step.
        task.progress = 4;
        dispatch(task);
    }

    @Override
    public void processPicture(PictureProcessTask task) {
        // Progress 3 runs save and then original.
        task.progress = 3;
        dispatch(task);
    }


    @Override
    public void processPictureSilently(PictureProcessTask task) {
        // Progress 1 runs only the small preview step.
        task.progress = 1;
        dispatch(task);
    }

    void setListener(StopCallback listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // Shutdown and waiting run on a separate thread, so stop returns at once and never blocks
        // the caller.
        new Thread() {
            @Override
            public void run() {
                try {
                    // A short pause before shutting down. An interruption is ignored and the
                    // shutdown goes ahead anyway.
                    Thread.sleep(100);
                } catch (InterruptedException exception) {
                }
                previewStep.shutdown();
                smallPreviewStep.shutdown();
                saveStep.shutdown();
                originalStep.shutdown();
                intentStep.shutdown();

                // Termination is awaited only when a listener is set. Without one, the steps are
                // shut down but never waited on.
                if (listener != null) {
                    // If any step fails to terminate, the remaining steps are not awaited and
                    // onStopped is never called.
                    if (!previewStep.awaitTermination()) {
                        return;
                    }
                    if (!smallPreviewStep.awaitTermination()) {
                        return;
                    }
                    if (!saveStep.awaitTermination()) {
                        return;
                    }
                    if (!originalStep.awaitTermination()) {
                        return;
                    }
                    if (!intentStep.awaitTermination()) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the listener may be cleared between posting
                            // and running.
                            if (listener != null) {
                                listener.onStopped();
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
