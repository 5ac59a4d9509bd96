package app.parcel;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ParcelableMarker {
    // Marker interface without members.
}
