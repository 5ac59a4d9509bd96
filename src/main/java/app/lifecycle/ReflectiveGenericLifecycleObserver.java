/*
 * Wraps any object and looks up its annotated methods once, at construction. On each event it
 * walks them in the cached order and invokes every method whose annotation names that event or
 * ON_ANY. A method's own exception is rethrown unchecked with the original as the cause.
 */
package app.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Calls the {@link OnLifecycleEvent} methods of an observer, found by ClassInfoCache, for each
 * event they name and for every event where they name ON_ANY.
 */
public class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {

    public final Object mWrapped;
    public final Iterable<Method> mMethods;

    public ReflectiveGenericLifecycleObserver(Object wrapped) {
        mWrapped = wrapped;
        mMethods = ClassInfoCache.sInstance.getInfo(wrapped.getClass());
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        for (Method method : mMethods) {
            Lifecycle.Event wanted = method.getAnnotation(OnLifecycleEvent.class).value();
            if (wanted != event && wanted != Lifecycle.Event.ON_ANY) {
                continue;
            }
            // The method takes nothing, the owner, or (for ON_ANY) the owner and the event.
            Object[] args = {source, event};
            try {
                // The argument array is cut to the parameter count. For the test's Listens.stopped
                // the length is 0, giving an empty array; Base.started gets the owner, and
                // Base.any gets both the owner and the event.
                method.invoke(mWrapped, Arrays.copyOf(args, method.getParameterTypes().length));
            } catch (InvocationTargetException e) {
                // Unwrapping the cause lets callers see the observer method's own exception rather
                // than the reflection wrapper.
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
