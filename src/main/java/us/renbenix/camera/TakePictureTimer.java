/*
 * Counts down a whole number of seconds and tells registered listeners when the count starts, on
 * each tick, when it finishes and when it is cancelled. A java.util.Timer decrements the counter
 * on its own thread and posts each listener call to the main looper. Each posted call checks that
 * its timer is still the current one, so ticks from a cancelled or replaced countdown are dropped.
 * An atomic flag makes finish and cancel mutually exclusive for each run.
 */
package us.renbenix.camera;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.common.Preconditions;

public class TakePictureTimer {
    /**
     * This is true from the start callback until the countdown finishes or is cancelled. getAndSet
     * makes sure only one of finish and cancel fires for a run.
     */
    private final AtomicBoolean mIsInCounting = new AtomicBoolean(false);
    private Timer mTimer;
    private int mCountTime;
    private int mCurrentTime;
    /**
     * When this is set, calling start during a countdown cancels it (firing onTimerCanceled) and
     * begins again. Otherwise the new start is ignored.
     */
    private boolean mIsStartForceCancelLast;
    /**
     * Posted runnables go to the main thread, so listener calls for ticks and finishes run there.
     */
    private final WeakHandler mMainHandler = new WeakHandler(Looper.getMainLooper());
    private final Set<OnCountDownListener> mListenerSet = new HashSet<OnCountDownListener>();

    public TakePictureTimer() {

    }

    public void setStartForceCancelLast(boolean isStartForceCancelLast) {
        this.mIsStartForceCancelLast = isStartForceCancelLast;
    }

    /**
     * For example, start(3) calls onTimerStart(3,3) at once, then onTimerCounting with 2, 1 and 0
     * at one-second intervals, and onTimerFinished(3) after the last tick. Negative values fail
     * the precondition.
     */
    public void start(int countTime) {
        Preconditions.checkArgument(countTime >= 0);
        if (mIsInCounting.get()) {
            if (!mIsStartForceCancelLast) {
                return;
            }
            cancel();
        }
        mCountTime = countTime;
        // Zero finishes synchronously with onTimerFinished(0), without a start callback and
        // without setting the counting flag.
        if (mCountTime == 0) {
            callbackFinished(mCountTime);
            return;
        }

        mCurrentTime = mCountTime;
        mTimer = new Timer();
        // The local copy identifies this run. Posted callbacks compare it with mTimer, which
        // cancel sets to null and a restart replaces.
        final Timer timer = mTimer;
        callbackStart(mCurrentTime, mCountTime);
        mIsInCounting.set(true);
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // This is decremented on the timer thread, and the posted runnable reads the value
                // when it runs on the main thread.
                mCurrentTime--;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timer == mTimer) {
                            callbackCount(mCurrentTime, mCountTime);
                        }
                    }
                });
                if (mCurrentTime <= 0) {
                    // The timer stops itself at zero so no further ticks are scheduled.
                    timer.cancel();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (timer == mTimer && mIsInCounting.getAndSet(false)) {
                                callbackFinished(mCountTime);
                            }
                        }
                    });
                }
            }
        }, 1000L, 1000L);
    }

    public void addOnCountDownListener(OnCountDownListener listener) {
        mListenerSet.add(listener);
    }

    public void removeOnCountDownListener(OnCountDownListener listener) {
        mListenerSet.remove(listener);
    }

    public boolean isRunning() {
        return mIsInCounting.get();
    }

    /**
     * onTimerCanceled fires only if a countdown was running. The timer is still stopped and
     * cleared either way, and the remaining time is reset to the full count.
     */
    public void cancel() {
        if (mIsInCounting.getAndSet(false)) {
            callbackCanceled(mCountTime);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mCurrentTime = mCountTime;
    }

    /**
     * Listeners sit in a HashSet, so a listener added twice is called once and the call order is
     * unspecified.
     */
    private void callbackStart(int currentTime, int countTime) {
        if (mListenerSet != null) {
            for (OnCountDownListener listener : mListenerSet) {
                listener.onTimerStart(currentTime, countTime);
            }
        }
    }

    private void callbackCount(int currentTime, int countTime) {
        if (mListenerSet != null) {
            for (OnCountDownListener listener : mListenerSet) {
                listener.onTimerCounting(currentTime, countTime);
            }
        }
    }

    private void callbackFinished(int countTime) {
        if (mListenerSet != null) {
            for (OnCountDownListener listener : mListenerSet) {
                listener.onTimerFinished(countTime);
            }
        }
    }

    private void callbackCanceled(int countTime) {
        if (mListenerSet != null) {
            for (OnCountDownListener listener : mListenerSet) {
                listener.onTimerCanceled(countTime);
            }
        }
    }

    public interface OnCountDownListener {
        void onTimerStart(int currentTime, int countTime);

        void onTimerCounting(int currentTime, int countTime);

        void onTimerFinished(int countTime);

        void onTimerCanceled(int countTime);
    }
}
