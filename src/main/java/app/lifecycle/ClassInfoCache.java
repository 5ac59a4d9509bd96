/*
 * Builds the list of lifecycle-annotated methods for a class and caches it per class. getInfo asks
 * createInfo to compute it on a miss, and createInfo calls getInfo for the superclass and each
 * interface, so every ancestor is computed once and then reused. Ancestor methods go into a
 * name-keyed map first and the class's own annotated methods go in last, so a redeclared method
 * replaces the inherited entry. createInfo fills both maps, and neither map is ever cleared.
 */
package app.lifecycle;

import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers, for each observer class, its {@link OnLifecycleEvent} methods, with those of its
 * superclasses and interfaces, and whether it declares any.
 */
public class ClassInfoCache {

    /**
     * One shared instance, read by ReflectiveGenericLifecycleObserver when it is built.
     */
    public static ClassInfoCache sInstance = new ClassInfoCache();

    public final Map<Class, Collection<Method>> mCallbackMap = new HashMap<>();
    public final Map<Class, Boolean> mHasLifecycleMethods = new HashMap<>();

    public Method[] getDeclaredMethods(Class<?> klass) {
        return klass.getDeclaredMethods();
    }

    public Collection<Method> getInfo(Class<?> klass) {
        Collection<Method> existing = mCallbackMap.get(klass);
        return existing != null ? existing : createInfo(klass, null);
    }

    /**
     * A caller that already holds the declared methods may pass them in; null means they are
     * fetched through getDeclaredMethods. Those hold only this class's own methods, which is why
     * the ancestors are walked separately above.
     */
    public Collection<Method> createInfo(Class<?> klass, @Nullable Method[] declaredMethods) {
        // Keyed by name, so that a method overridden lower down is called once.
        Map<String, Method> handlers = new LinkedHashMap<>();
        Class<?> superclass = klass.getSuperclass();
        if (superclass != null) {
            putAll(handlers, getInfo(superclass));
        }
        for (Class<?> intrface : klass.getInterfaces()) {
            putAll(handlers, getInfo(intrface));
        }
        boolean hasLifecycleMethods = false;
        for (Method method : declaredMethods != null ? declaredMethods : getDeclaredMethods(klass)) {
            if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                // Without this, invoking a private handler such as the test's Base.any would throw
                // IllegalAccessException.
                method.setAccessible(true);
                handlers.put(method.getName(), method);
                hasLifecycleMethods = true;
            }
        }
        // A put on a key already present keeps that key's first position in a LinkedHashMap. So an
        // override replaces the method but not its place in the order.
        mCallbackMap.put(klass, handlers.values());
        mHasLifecycleMethods.put(klass, hasLifecycleMethods);
        return handlers.values();
    }

    private static void putAll(Map<String, Method> handlers, Collection<Method> methods) {
        for (Method method : methods) {
            handlers.put(method.getName(), method);
        }
    }
}
