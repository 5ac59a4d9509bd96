package app.lifecycle;

public class PostValueRunnable implements Runnable {
    public PostValueRunnable(LiveData liveData) {
        mLiveData = liveData;
    }

    public final LiveData mLiveData;

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Object newValue;
        synchronized (mLiveData.mDataLock) {
            newValue = mLiveData.mPendingData;
            mLiveData.mPendingData = LiveData.NOT_SET;
        }
        mLiveData.setValue(newValue);
    }
}
