/*
 * Base for picture-processing steps that run every request, one at a time and in submission order,
 * on one worker thread. process and preStart queue tasks on a single-thread executor. Subclasses
 * supply internalProcess and may override initResourceIfNeeded and destroyResource, which both run
 * on that worker thread. Outcomes go to the controller. stop shuts the executor down, and await
 * then waits for the queued work to drain.
 */
package us.renbenix.icecream.process;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.common.log.L;

abstract class AbstractThreadProcessStep implements IPictureProcessStep {
    protected final Context mAppContext;
    private IPictureProcessStepController mController;

    private AtomicBoolean mIsStop = new AtomicBoolean(false);
    /**
     * Set only while a process task runs, so getProcessingCount can count the request in flight as
     * well as those waiting in the queue.
     */
    private AtomicBoolean mIsActive = new AtomicBoolean(false);

    private final ThreadPoolExecutor mProcessExecutor;
    private final ThreadFactory mThreadFactory;

    AbstractThreadProcessStep(Context context, IPictureProcessStepController controller) {
        mAppContext = context;
        mController = controller;
        mThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(final Runnable r) {
                return new Thread(new Runnable() {

                    @Override
                    public void run() {
                        r.run();
                        // The executor hands the factory its worker loop, so r.run() returns only
                        // when the worker thread exits, for example after shutdown;
                        // destroyResource then releases resources on the same thread that
                        // initialised them.
                        destroyResource();
                    }
                }, "ProcessThread #" + mCount.getAndIncrement());
            }
        };
        // One core thread that never grows, plus an unbounded queue: tasks never overlap, and
        // nothing is rejected before stop.
        mProcessExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), mThreadFactory);
    }

    /**
     * Running task plus waiting tasks: one executing and two queued gives 3. Returns 0 once
     * stopped, even while queued work still finishes.
     */
    public int getProcessingCount() {
        if (mIsStop.get()) {
            return 0;
        } else {
            int runningSize = (mIsActive.get() ? 1 : 0);
            int queueSize = mProcessExecutor.getQueue().size();
            L.it("fucking" , "runningSize:" + runningSize + ",queueSize:" + queueSize);
            return runningSize + queueSize;
        }
    }

    void stop() {
        // compareAndSet makes shutdown run once; requests already queued still run.
        if (mIsStop.compareAndSet(false, true)) {
            mProcessExecutor.shutdown();
        }
    }

    /**
     * Waits up to five minutes only after stop; returns false if not yet stopped or if
     * interrupted.
     */
    boolean await() {
        if (mIsStop.get()) {
            try {
                mProcessExecutor.awaitTermination(5, TimeUnit.MINUTES);
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Queued so initialisation happens on the worker thread, ahead of any later request.
     */
    public void preStart() {
        if (mIsStop.get()) {
            return;
        }
        mProcessExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initResourceIfNeeded();
            }
        });
    }

    @Override
    public final void process(final PictureProcessRequest pictureProcessRequest) {
        if (mIsStop.get()) {
            return;
        }
        mProcessExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mIsActive.set(true);
                initResourceIfNeeded();
                try {
                    // A canceled request skips the work but is still reported as success.
                    if (pictureProcessRequest.getProcessState() != PictureProcessRequest.State.canceled) {
                        internalProcess(pictureProcessRequest);
                    }
                    mController.success(pictureProcessRequest, AbstractThreadProcessStep.this);
                } catch (Exception e) {
                    // Reached by exceptions from internalProcess and also from the success
                    // callback.
                    mController.fail(AbstractThreadProcessStep.this, pictureProcessRequest, e);
                }
                mIsActive.set(false);
            }
        });
    }

    /**
     * Runs before every request and from preStart, so overrides must tolerate repeated calls.
     */
    protected void initResourceIfNeeded() {

    }

    protected abstract void internalProcess(PictureProcessRequest pictureProcessRequest) throws StepExecuteException;

    protected void destroyResource() {
    }
}
