package app.lifecycle;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts lifecycle observers into GenericLifecycleObserver instances, using generated
 * adapters where available and reflection otherwise.
 * This class uses ClassInfoCache to get information about methods.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Lifecycling {

    public static Map<Class, Integer> sCallbackCache = new HashMap<>();
    public static Map<Class, List<Constructor<? extends GeneratedAdapter>>> sAdapterConstructors
            = new HashMap<>();

    public static String getAdapterName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    @NonNull
    public static GenericLifecycleObserver getCallback(Object object) {
        if (object instanceof FullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object);
        }

        if (object instanceof GenericLifecycleObserver) {
            return (GenericLifecycleObserver) object;
        }

        final Class<?> klass = object.getClass();
        if (getObserverConstructorType(klass) == CALL_TYPE_GENERATED_CALLBACK) {
            List<Constructor<? extends GeneratedAdapter>> constructors =
                    sAdapterConstructors.get(klass);
            if (constructors.size() == 1) {
                GeneratedAdapter adapter = createGeneratedAdapter(constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(adapter);
            }
            GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
            for (int i = 0; i < constructors.size(); i++) {
                adapters[i] = createGeneratedAdapter(constructors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }

        return new ReflectiveGenericLifecycleObserver(object);
    }

    public static GeneratedAdapter createGeneratedAdapter(
            Constructor<? extends GeneratedAdapter> constructor,
            Object object) {
        //noinspection TryWithIdenticalCatches
        try {
            return constructor.newInstance(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public static int getObserverConstructorType(Class<?> klass) {
        if (sCallbackCache.containsKey(klass)) {
            return sCallbackCache.get(klass);
        }
        int type = resolveObserverCallbackType(klass);
        sCallbackCache.put(klass, type);
        return type;
    }

    private static int resolveObserverCallbackType(Class<?> klass) {
        // anonymous and local classes have no canonical name
        if (klass.getCanonicalName() == null) {
            return CALL_TYPE_REFLECTIVE_CALLBACK;
        }

        Constructor<? extends GeneratedAdapter> constructor = generatedConstructor(klass);
        if (constructor != null) {
            sAdapterConstructors.put(klass, Collections.<Constructor<? extends GeneratedAdapter>>singletonList(constructor));
            return CALL_TYPE_GENERATED_CALLBACK;
        }

        // use the cached answer, or scan the declared methods for the lifecycle annotation
        ClassInfoCache classInfoCache = ClassInfoCache.sInstance;
        boolean hasLifecycleMethods = false;
        if (classInfoCache.mHasLifecycleMethods.containsKey(klass)) {
            hasLifecycleMethods = classInfoCache.mHasLifecycleMethods.get(klass);
        } else {
            Method[] methods = classInfoCache.getDeclaredMethods(klass);
            for (Method method : methods) {
                if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                    classInfoCache.createInfo(klass, methods);
                    hasLifecycleMethods = true;
                    break;
                }
            }
            if (!hasLifecycleMethods) {
                classInfoCache.mHasLifecycleMethods.put(klass, false);
            }
        }
        if (hasLifecycleMethods) {
            return CALL_TYPE_REFLECTIVE_CALLBACK;
        }

        Class<?> superclass = klass.getSuperclass();
        List<Constructor<? extends GeneratedAdapter>> adapterConstructors = null;
        if (isLifecycleParent(superclass)) {
            if (getObserverConstructorType(superclass) == CALL_TYPE_REFLECTIVE_CALLBACK) {
                return CALL_TYPE_REFLECTIVE_CALLBACK;
            }
            adapterConstructors = new ArrayList<>(
                    sAdapterConstructors.get(superclass));
        }

        for (Class<?> intrface : klass.getInterfaces()) {
            if (!isLifecycleParent(intrface)) {
                continue;
            }
            if (getObserverConstructorType(intrface) == CALL_TYPE_REFLECTIVE_CALLBACK) {
                return CALL_TYPE_REFLECTIVE_CALLBACK;
            }
            if (adapterConstructors == null) {
                adapterConstructors = new ArrayList<>();
            }
            adapterConstructors.addAll(sAdapterConstructors.get(intrface));
        }
        if (adapterConstructors != null) {
            sAdapterConstructors.put(klass, adapterConstructors);
            return CALL_TYPE_GENERATED_CALLBACK;
        }
        return CALL_TYPE_REFLECTIVE_CALLBACK;
    }

    @Nullable
    private static Constructor<? extends GeneratedAdapter> generatedConstructor(Class<?> klass) {
        try {
            Package aPackage = klass.getPackage();
            String name = klass.getCanonicalName();
            final String fullPackage = aPackage != null ? aPackage.getName() : "";
            final String adapterName = getAdapterName(
                    fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
            final Class<?> aClass = Class.forName(
                    fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName);
            Constructor<? extends GeneratedAdapter> constructor =
                    (Constructor<? extends GeneratedAdapter>) aClass.getDeclaredConstructor(klass);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            // this should not happen
            throw new RuntimeException(e);
        }
    }

    public static boolean isLifecycleParent(Class<?> klass) {
        return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
    }

    private static final int CALL_TYPE_REFLECTIVE_CALLBACK = 1;
    private static final int CALL_TYPE_GENERATED_CALLBACK = 2;
}
