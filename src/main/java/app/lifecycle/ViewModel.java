/*
 * Base class whose onCleared hook does nothing unless overridden.
 */
package app.lifecycle;

/**
 * Data kept for a screen in a {@link ViewModelStore}, told by onCleared when the store lets it go.
 */
public abstract class ViewModel {

    protected void onCleared() {
    }
}
