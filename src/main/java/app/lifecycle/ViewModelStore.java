package app.lifecycle;

import java.util.HashMap;

/**
 * Class that owns {@link ViewModel} instances.
 */
public class ViewModelStore {

    public final HashMap<String, ViewModel> mMap = new HashMap<>();

    /**
     *  Clears internal storage and notifies ViewModels that they are no longer used.
     */
    public final void clear() {
        for (ViewModel vm : this.mMap.values()) {
            vm.onCleared();
        }
        this.mMap.clear();
    }
}
