/*
 * Feeds events through Lifecycling.getCallback for each kind of observer and records the resulting
 * calls in order. For a FullLifecycleObserver the test expects each event to reach its own method,
 * and a GenericLifecycleObserver to come back unchanged. A class with an adapter named after it
 * expects one adapter called with false and then true and no logger. A subclass with no adapter
 * expects its superclass and interface adapters called with a shared logger. Annotated classes
 * without adapters are served by reflection, including inherited and ON_ANY methods. The two
 * adapter classes at the bottom stand where the annotation processor's output would be.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Lifecycle.Event;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;
import android.arch.lifecycle.OnLifecycleEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LifecyclingTest {

    /**
     * The lifecycle it returns is never used; the instance is only compared by identity.
     */
    static final LifecycleOwner OWNER = () -> null;

    /**
     * One callback is built per observer and reused for every event, as a registered observer
     * would be.
     */
    private static void send(Object observer, Event... events) {
        GenericLifecycleObserver callback = Lifecycling.getCallback(observer);
        for (Event event : events) {
            callback.onStateChanged(OWNER, event);
        }
    }

    static class Full implements FullLifecycleObserver {
        final List<String> calls = new ArrayList<>();
        public void onCreate(LifecycleOwner owner) { calls.add("create"); }
        public void onStart(LifecycleOwner owner) { calls.add("start"); }
        public void onResume(LifecycleOwner owner) { calls.add("resume"); }
        public void onPause(LifecycleOwner owner) { calls.add("pause"); }
        public void onStop(LifecycleOwner owner) { calls.add("stop"); }
        /**
         * Records a different string when another owner arrives, so the expected list also proves
         * the owner is passed through.
         */
        public void onDestroy(LifecycleOwner owner) { calls.add(owner == OWNER ? "destroy" : "other owner"); }
    }

    @Test
    public void fullObserverGetsEachEventAndGenericIsReturnedAsItIs() {
        Full full = new Full();
        send(full, Event.ON_CREATE, Event.ON_START, Event.ON_RESUME, Event.ON_PAUSE, Event.ON_STOP,
                Event.ON_DESTROY);
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), full.calls);

        GenericLifecycleObserver generic = (source, event) -> { };
        assertSame(generic, Lifecycling.getCallback(generic));
    }

    /** Has a generated adapter, as the annotation processor would write it. */
    static class Tracked implements LifecycleObserver {
        final List<String> calls = new ArrayList<>();
    }

    interface Marked extends LifecycleObserver {
    }

    /** Has no adapter of its own: those of its superclass and its interface serve it. */
    static class TrackedAndMarked extends Tracked implements Marked {
    }

    @Test
    public void generatedAdaptersGetTheEventThenOnAny() {
        Tracked tracked = new Tracked();
        send(tracked, Event.ON_START);
        // A single adapter: the event-specific call first, then the ON_ANY call, and neither gets
        // a logger.
        assertEquals(Arrays.asList("Tracked ON_START false no logger", "Tracked ON_START true no logger"),
                tracked.calls);

        TrackedAndMarked both = new TrackedAndMarked();
        send(both, Event.ON_STOP);
        // Both passes cover every adapter before the second begins, so the two false calls precede
        // the two true ones.
        assertEquals(Arrays.asList("Tracked ON_STOP false logger", "Marked ON_STOP false logger",
                "Tracked ON_STOP true logger", "Marked ON_STOP true logger"), both.calls);
    }

    static class Base implements LifecycleObserver {
        final List<String> calls = new ArrayList<>();

        @OnLifecycleEvent(Event.ON_START)
        void started(LifecycleOwner owner) {
            calls.add("started " + (owner == OWNER));
        }

        @OnLifecycleEvent(Event.ON_ANY)
        private void any(LifecycleOwner owner, Lifecycle.Event event) {
            calls.add("any " + event);
        }
    }

    interface Listens extends LifecycleObserver {
        @OnLifecycleEvent(Event.ON_STOP)
        void stopped();
    }

    /** No lifecycle methods of its own: it inherits them from a superclass and an interface. */
    static class Inherits extends Base implements Listens {
        @Override
        public void stopped() {
            calls.add("stopped");
        }
    }

    @Test
    public void reflectionCallsInheritedAndOnAnyMethods() {
        Inherits observer = new Inherits();
        send(observer, Event.ON_START, Event.ON_RESUME, Event.ON_STOP);
        // The cached order is Base.started, Base.any, then Listens.stopped. ON_RESUME matches only
        // any, and ON_STOP matches any and then stopped. Calling the interface method dispatches
        // to Inherits.stopped.
        assertEquals(Arrays.asList("started true", "any ON_START", "any ON_RESUME", "any ON_STOP", "stopped"),
                observer.calls);
    }
}

class LifecyclingTest_Tracked_LifecycleAdapter implements GeneratedAdapter {
    final LifecyclingTest.Tracked mReceiver;

    LifecyclingTest_Tracked_LifecycleAdapter(LifecyclingTest.Tracked receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
        // Encodes the adapter name, event, onAny flag and whether a logger came, so one string
        // list shows every call.
        mReceiver.calls.add("Tracked " + event + " " + onAny + (logger == null ? " no logger" : " logger"));
    }
}

class LifecyclingTest_Marked_LifecycleAdapter implements GeneratedAdapter {
    final LifecyclingTest.Tracked mReceiver;

    LifecyclingTest_Marked_LifecycleAdapter(LifecyclingTest.Marked receiver) {
        // The cast holds only because the test's one Marked object, TrackedAndMarked, is also a
        // Tracked.
        mReceiver = (LifecyclingTest.Tracked) receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Event event, boolean onAny, MethodCallsLogger logger) {
        mReceiver.calls.add("Marked " + event + " " + onAny + (logger == null ? " no logger" : " logger"));
    }
}
