/*
 * Wraps an IBDTask in a proxy whose execute call runs the task's own execute on a background
 * executor instead of the caller's thread. proxy must be called first, because it picks the
 * executor and builds the runnable that exec later submits, and each factory instance holds that
 * state for a single task.
 */
package us.renbenix.bigdata.task.basic;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import us.renbenix.bigdata.proxy.BDProxyFactory;
import us.renbenix.bigdata.task.UploadFileTask;

/**
 * Task工厂类
 */
public class BDTaskProxyFactory<T extends IBDTask> extends BDProxyFactory<T, IBDTask> {

    private ExecutorService mExecutors;

    private Future<?> mFuture;

    private Runnable mRunnable;

    public static <T extends IBDTask> BDTaskProxyFactory<T> instance() {
        return new BDTaskProxyFactory<>();
    }

    private BDTaskProxyFactory() {
    }

    @Override
    public IBDTask proxy(T origin) {
        // Upload tasks run one at a time; other tasks share a cached pool
        if (origin instanceof UploadFileTask) {
            mExecutors = Executors.newSingleThreadExecutor();
        } else {
            mExecutors = Executors.newCachedThreadPool();
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                origin.execute();
            }
        };
        return (IBDTask) super.proxy(origin);
    }

    @Override
    protected Object exec(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("execute")) {
            // Only the latest Future is kept, so destroy cancels just the most recent submission;
            // an execute intercepted before proxy has run finds mExecutors null.
            mFuture = mExecutors.submit(mRunnable);
        } else if (method.getName().equals("destroy")) {
            ((IBDTask) mOrigin).destroy();
            if (mFuture != null) {
                // cancel(true) also interrupts the worker thread if the task is still running.
                mFuture.cancel(true);
            }
        } else if (method.getName().equals("getOrigin")) {
            return mOrigin;
        }
        // Any other intercepted method does nothing and yields null.
        return null;
    }
}
