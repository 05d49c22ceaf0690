/*
 * Base class for processing steps that run tasks one at a time, in submission order, on a private
 * single-thread executor with an unbounded queue. For each task, initResource runs on the worker
 * thread, then internalProcess unless the task is canceled, and the callback then gets onComplete,
 * or onError if anything throws. releaseResource runs on the worker thread after that thread's
 * work ends, so subclasses can keep thread-bound engines between tasks. After shutdown, execute
 * and prepareAsync drop new work and getPendingCount reports 0.
 */
package us.renbenix.icecream.process;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.common.log.LogHelper;

abstract class ThreadedProcessStep implements ProcessStep {

    protected final Context context;

    private final ThreadPoolExecutor executor;
    private final ThreadFactory threadFactory;

    /**
     * One-way flag; once set, no new work is accepted.
     */
    private AtomicBoolean isShutdown = new AtomicBoolean(false);
    /**
     * True only while a task runnable is executing; prepareAsync jobs do not set it.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private StepCallback listener;

    ThreadedProcessStep(Context context, StepCallback listener) {
        this.context = context;
        this.listener = listener;

        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable runnable) {
                // Resources are released once the worker thread's job has finished
                final Runnable wrappedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        releaseResource();
                    }
                };
                return new Thread(wrappedRunnable, "ProcessThread #" + threadCount.getAndIncrement());
            }
        };
        // One core thread and one maximum thread with an unbounded queue: tasks never run in
        // parallel, and each new task waits behind the ones already queued.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    protected void releaseResource() {

    }

    protected void initResource() {

    }

    @Override
    final public void execute(final PictureProcessTask task) {
        if (isShutdown.get()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                isRunning.set(true);
                initResource();
                try {
                    // A canceled task skips processing but is still reported through onComplete.
                    if (task.getState() != PictureProcessTask.TaskState.canceled) {
                        internalProcess(task);
                    }
                    listener.onComplete(task, ThreadedProcessStep.this);
                } catch (Exception e) {
                    listener.onError(ThreadedProcessStep.this, task, e);
                }
                isRunning.set(false);
            }
        });
    }

    /**
     * Returns false if shutdown was not requested or the wait is interrupted; otherwise true once
     * the wait of up to five minutes ends, whether or not the executor finished in that time.
     */
    boolean awaitTermination() {
        if (isShutdown.get()) {
            try {
                executor.awaitTermination(5, TimeUnit.MINUTES);
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    protected abstract void internalProcess(PictureProcessTask task) throws ProcessException;

    public int getPendingCount() {
        if (isShutdown.get()) {
            return 0;
        }
        // Example: one task running and two queued gives 3; a queued prepareAsync job also counts
        // toward the queue size.
        int runningSize = isRunning.get() ? 1 : 0;
        int queueSize = executor.getQueue().size();
        LogHelper.verbose("fucking", "runningSize:" + runningSize + ",queueSize:" + queueSize);
        return runningSize + queueSize;
    }

    public void prepareAsync() {
        if (isShutdown.get()) {
            return;
        }
        // Queued like a task, so the resource is set up on the worker thread ahead of any later
        // tasks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                initResource();
            }
        });
    }

    void shutdown() {
        // compareAndSet makes repeated calls no-ops; tasks already queued still run after
        // executor.shutdown.
        if (isShutdown.compareAndSet(false, true)) {
            executor.shutdown();
        }
    }
}
