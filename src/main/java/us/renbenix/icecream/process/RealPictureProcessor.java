/*
 * Routes picture requests through fixed chains of processing steps and reports the outcome on the
 * main thread. Each make* method tags the request with a type from 0 to 4; make picks the chain
 * for that type and hands the request to its first step. The shared controller moves the request
 * to the next step in its chain on success. At the end of the chain it marks the request succeeded
 * and, when a save or intent step finished, notifies the process listener and broadcasts
 * ACTION_PICTURE_PROCESS_SUCCESS. A failure or cancellation ends the chain and releases the
 * request. The five step instances are shared among the chains, and stop shuts all of them down on
 * a background thread.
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

import us.renbenix.common.log.L;

class RealPictureProcessor implements IPictureProcessor {

    private final Context mAppContext;
    /**
     * Chains of steps per request type; list order is execution order. Several lists hold the same
     * step instances.
     */
    private ArrayList<IPictureProcessStep> mSaveProcessSteps = new ArrayList<IPictureProcessStep>();
    private ArrayList<IPictureProcessStep> mPreviewAndSaveProcessSteps = new ArrayList<IPictureProcessStep>();
    private ArrayList<IPictureProcessStep> mPreviewBigProcessSteps = new ArrayList<IPictureProcessStep>();
    private ArrayList<IPictureProcessStep> mPreviewSmallProcessSteps = new ArrayList<IPictureProcessStep>();
    private ArrayList<IPictureProcessStep> mIntentRequestSteps = new ArrayList<IPictureProcessStep>();

    /**
     * One instance per step kind, shared by every chain that contains it, so indexOf in the
     * controller finds the step's position in whichever chain the request follows.
     */
    private final AbstractThreadProcessStep mPreviewEffectProcess;
    private final AbstractThreadProcessStep mPreviewSmallEffectProcess;
    private final AbstractThreadProcessStep mSaveProcess;
    private final AbstractThreadProcessStep mOriginalEffectProcess;
    private final AbstractThreadProcessStep mIntentRequestProcess;

    private OnAllDoneListener mOnAllDoneListener;

    /**
     * Every listener callback and the success broadcast are posted through this main-thread
     * handler.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    RealPictureProcessor(Context appContext) {
        mAppContext = appContext;
        // One controller serves all five steps and drives the chain from each step's result.
        IPictureProcessStepController controller = new IPictureProcessStepController() {
            @Override
            public void success(final PictureProcessRequest bean, IPictureProcessStep processStep) {
                // A canceled request is released without any callback and without advancing to the
                // next step.
                if (bean.getProcessState() == PictureProcessRequest.State.canceled) {
                    //just release
                    bean.release();
                    return;
                }

                // Preview steps report after their own success, even mid-chain, so in the
                // preview-and-save chain the preview arrives before saving starts.
                if (processStep instanceof PreviewEffectProcessStep ||
                        processStep instanceof PreviewSmallEffectProcessStep) {
                    if (bean.getPreviewListener() != null) {
                        // The bitmaps are captured now, before the chain continues or the request
                        // is released, so the posted callback receives these references.
                        final Bitmap originalBitmap = bean.originalBitmap;
                        final Bitmap effectBitmap = bean.effectBitmap;
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is checked again on the main thread because it may
                                // have been cleared after posting.
                                if (bean.getPreviewListener() != null) {
                                    bean.getPreviewListener().onPreviewSuccess(originalBitmap, effectBitmap);
                                }
                            }
                        });
                    }
                }

                List<IPictureProcessStep> relateList = getRelateProcessList(bean.type);
                // The next step is found by the current step's index in the request's chain. For
                // type 2, [preview, save, original-size]: success from save gives position 2 and
                // the original-size step runs; success from it gives 3, which equals the size, so
                // the chain is complete.
                int position = relateList.indexOf(processStep) + 1;
                if (position < relateList.size()) {
                    IPictureProcessStep step = relateList.get(position);
                    step.process(bean);
                } else {
                    //任务全部执行完
                    bean.success();
                    // Types 2 and 3 end with the original-size step and type 4 with the intent
                    // step, so they get the process callback and broadcast; preview-only chains
                    // (types 0 and 1) end without them.
                    if (processStep instanceof SaveProcessStep ||
                            processStep instanceof OriginalSizeEffectProcessStep ||
                            processStep instanceof IntentPreviewProcessStep) {
                        //任务回调通知
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getProcessListener() != null) {
                                    bean.getProcessListener().onProcessSuccess();
                                }
                                LocalBroadcastManager.getInstance(mAppContext)
                                        .sendBroadcast(new Intent("ACTION_PICTURE_PROCESS_SUCCESS"));
                            }
                        });
                    }
                    // The release runs only at the end of the chain and after the callbacks are
                    // posted; the posted process-success runnable reads only the listener, not the
                    // bitmaps.
                    bean.release();
                }
            }

            @Override
            public void fail(IPictureProcessStep processStep, final PictureProcessRequest bean, Exception e) {
                L.w(e);
                if (bean.getProcessState() == PictureProcessRequest.State.canceled) {
                    //just release
                    bean.release();
                    return;
                }

                if (processStep instanceof PreviewEffectProcessStep ||
                        processStep instanceof PreviewSmallEffectProcessStep) {
                    if (bean.getPreviewListener() != null) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getPreviewListener() != null) {
                                    bean.getPreviewListener().onPreviewFail();
                                }
                            }
                        });
                    }
                }
                // The failure is recorded on the request before the process listener is notified.
                bean.fail(e);
                // Unlike the success path, a failure in the intent step gives no process-fail
                // callback.
                if (processStep instanceof SaveProcessStep ||
                        processStep instanceof OriginalSizeEffectProcessStep) {
                    if (bean.getProcessListener() != null) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getProcessListener() != null) {
                                    bean.getProcessListener().onProcessFail();
                                }
                            }
                        });
                    }
                }
                bean.release();
            }
        };

        mPreviewEffectProcess = new PreviewEffectProcessStep(appContext, controller);
        mPreviewSmallEffectProcess = new PreviewSmallEffectProcessStep(appContext, controller);
        mSaveProcess = new SaveProcessStep(appContext, controller);
        mOriginalEffectProcess = new OriginalSizeEffectProcessStep(appContext, controller);
        mIntentRequestProcess = new IntentPreviewProcessStep(appContext, controller);

        mPreviewBigProcessSteps.add(mPreviewEffectProcess);
        mPreviewSmallProcessSteps.add(mPreviewSmallEffectProcess);

        mPreviewAndSaveProcessSteps.add(mPreviewEffectProcess);
        mPreviewAndSaveProcessSteps.add(mSaveProcess);
        mPreviewAndSaveProcessSteps.add(mOriginalEffectProcess);

        mSaveProcessSteps.add(mSaveProcess);
        mSaveProcessSteps.add(mOriginalEffectProcess);

        mIntentRequestSteps.add(mIntentRequestProcess);
    }

    @Override
    public void stop() {
        // Runs on its own thread because the await calls below may block, and callers of stop are
        // not held up.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                mPreviewEffectProcess.stop();
                mPreviewSmallEffectProcess.stop();
                mSaveProcess.stop();
                mOriginalEffectProcess.stop();
                mIntentRequestProcess.stop();

                // The steps are awaited in order only when a listener is set; if any await returns
                // false the thread returns and onAllDone is never called.
                if (mOnAllDoneListener != null) {
                    //wait all done
                    if (!mPreviewEffectProcess.await()) {
                        return;
                    }
                    if (!mPreviewSmallEffectProcess.await()) {
                        return;
                    }
                    if (!mSaveProcess.await()) {
                        return;
                    }
                    if (!mOriginalEffectProcess.await()) {
                        return;
                    }
                    if (!mIntentRequestProcess.await()) {
                        return;
                    }
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnAllDoneListener != null) {
                                mOnAllDoneListener.onAllDone();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void preStart() {
        // Only the large preview step gets a pre-start.
        mPreviewEffectProcess.preStart();
    }

    @Override
    public void makePreview(PictureProcessRequest bean) {
        // Type 0 selects the large-preview chain, 1 the small preview, 2 preview and save, 3 save
        // only, 4 the intent request; getRelateProcessList maps them back.
        bean.type = 0;
        make(bean);
    }

    @Override
    public void makeIntentRequest(PictureProcessRequest bean) {
        bean.type = 4;
        make(bean);
    }

    @Override
    public void makeSmallPreview(PictureProcessRequest bean) {
        bean.type = 1;
        make(bean);
    }

    @Override
    public void makePreviewAndSave(PictureProcessRequest bean) {
        bean.type = 2;
        make(bean);
    }

    @Override
    public void makeAndSave(PictureProcessRequest bean) {
        bean.type = 3;
        make(bean);
    }

    @Override
    public int getSaveProcessingCount() {
        //pending original-size effect jobs are weighted less than save jobs
        int effectProcessCount = mOriginalEffectProcess.getProcessingCount();
        // Queued original-size effect jobs count for less than save jobs: 0 gives 0, 1 to 3 give
        // 1, more than 3 give half, e.g. 5 gives 2. With 2 save jobs the total is 4.
        int processingCount = (effectProcessCount > 3 ? effectProcessCount / 2 : (effectProcessCount > 0 ? 1 : 0));
        processingCount += mSaveProcess.getProcessingCount();
        return processingCount;
    }

    /**
     * Stored listener read by stop after all steps finish.
     */
    void setOnAllDownListener(OnAllDoneListener onAllDownListener) {
        this.mOnAllDoneListener = onAllDownListener;
    }


    public interface OnAllDoneListener {
        void onAllDone();
    }

    private void make(PictureProcessRequest bean) {
        List<IPictureProcessStep> relateList = getRelateProcessList(bean.type);
        // Every chain has at least one step, so index 0 exists for every type.
        IPictureProcessStep step = relateList.get(0);
        step.process(bean);
    }

    private List<IPictureProcessStep> getRelateProcessList(int type) {
        if (type == 0) {
            return mPreviewBigProcessSteps;
        } else if (type == 1) {
            return mPreviewSmallProcessSteps;
        } else if (type == 3) {
            return mSaveProcessSteps;
        } else if (type == 4) {
            return mIntentRequestSteps;
        } else {
            // Type 2 and any unknown type fall through to the preview-and-save chain.
            return mPreviewAndSaveProcessSteps;
        }
    }
}
