/*
 * Checks that clearing a store calls onCleared once on each held model and leaves the map empty.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ViewModelStoreTest {

    static class Counted extends ViewModel {
        int cleared;

        @Override
        protected void onCleared() {
            cleared++;
        }
    }

    @Test
    public void clearTellsEveryViewModelAndEmptiesTheStore() {
        ViewModelStore store = new ViewModelStore();
        Counted first = new Counted();
        Counted second = new Counted();
        // Filled through the map directly, so the test depends only on clear.
        store.mMap.put("first", first);
        store.mMap.put("second", second);

        store.clear();
        assertEquals(1, first.cleared);
        assertEquals(1, second.cleared);
        assertTrue(store.mMap.isEmpty());
    }
}
