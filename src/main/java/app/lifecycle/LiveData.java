/*
 * Lets any thread post a value while handing it over on the main looper. The lock makes the
 * check-and-store of the pending value atomic, so only the first post since the last hand-over
 * schedules the runnable. Posts made in between overwrite the pending value, so only the latest
 * one is set.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * A value that any thread may post: it waits in mPendingData until {@link PostValueRunnable},
 * run on the main looper, hands it to setValue.
 */
public class LiveData<T> {

    /**
     * Sentinel for "nothing pending", so that a posted null still counts as pending.
     */
    public static final Object NOT_SET = new Object();

    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    public volatile Object mData = NOT_SET;

    public final Runnable mPostValueRunnable = new PostValueRunnable(this);

    public void postValue(T value) {
        boolean postTask;
        synchronized (mDataLock) {
            postTask = mPendingData == NOT_SET;
            mPendingData = value;
        }
        // The post happens outside the lock; a second post finds the slot taken and only replaces
        // the value.
        if (postTask) {
            new Handler(Looper.getMainLooper()).post(mPostValueRunnable);
        }
    }

    protected void setValue(T value) {
        mData = value;
    }
}
