/*
 * Switches on the event and calls the one matching method on the wrapped observer, passing the
 * source owner through unchanged. Each of the six concrete events reaches exactly one method.
 */
package app.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

/**
 * Forwards each lifecycle event to the matching method of a FullLifecycleObserver.
 */
public class FullLifecycleObserverAdapter implements GenericLifecycleObserver {

    public final FullLifecycleObserver mObserver;

    public FullLifecycleObserverAdapter(FullLifecycleObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                mObserver.onCreate(source);
                break;
            case ON_START:
                mObserver.onStart(source);
                break;
            case ON_RESUME:
                mObserver.onResume(source);
                break;
            case ON_PAUSE:
                mObserver.onPause(source);
                break;
            case ON_STOP:
                mObserver.onStop(source);
                break;
            case ON_DESTROY:
                mObserver.onDestroy(source);
                break;
            // ON_ANY lands here, so a full observer is never called for it.
            default:
                break;
        }
    }
}
