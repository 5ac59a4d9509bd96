/*
 * Checks that posts from two threads are held until the main looper runs, and that setValue is
 * then called once, with the later value.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    @Test
    public void postedValuesWaitAndTheMainLooperSetsTheLastOnce() throws Exception {
        final List<Object> set = new ArrayList<>();
        final LiveData<String> data = new LiveData<String>() {
            @Override
            protected void setValue(String value) {
                set.add(value);
                super.setValue(value);
            }
        };
        Thread poster = new Thread(() -> data.postValue("first"));
        poster.start();
        poster.join();
        data.postValue("second");
        // The first post scheduled the runnable, and the second only overwrote the pending value.
        assertEquals("second", data.mPendingData);
        assertEquals(0, set.size());

        // Robolectric's main looper holds posted runnables until idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, set.size());
        assertEquals("second", data.mData);
        assertSame(LiveData.NOT_SET, data.mPendingData);
    }
}
