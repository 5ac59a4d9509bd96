/*
 * Wraps the generated adapters of several types and calls all of them on every event, in two
 * passes. The first pass calls every adapter with onAny false, and the second calls them all again
 * with true. So each adapter's event-specific calls run before any adapter's ON_ANY calls, as the
 * test's TrackedAndMarked case expects.
 */
package app.lifecycle;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Forwards each lifecycle event to the generated adapters of an observer's superclass and
 * interfaces; the shared logger lets a method that several adapters name be called once.
 */
public class CompositeGeneratedAdaptersObserver implements GenericLifecycleObserver {

    public final GeneratedAdapter[] mGeneratedAdapters;

    public CompositeGeneratedAdaptersObserver(GeneratedAdapter[] generatedAdapters) {
        mGeneratedAdapters = generatedAdapters;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // A fresh logger for each event, shared by both passes and all adapters.
        MethodCallsLogger logger = new MethodCallsLogger();
        for (GeneratedAdapter adapter : mGeneratedAdapters) {
            adapter.callMethods(source, event, false, logger);
        }
        for (GeneratedAdapter adapter : mGeneratedAdapters) {
            adapter.callMethods(source, event, true, logger);
        }
    }
}
