/*
 * Writes fields 1, 2 and 3 into one parcel, with field 3 holding a sub-parcel that contains field
 * 7. It then reads them back by id through a second reader.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelVersionedParcelTest {

    @Test
    public void framedFieldsAreFoundAgainAndNestedFieldsReadFromASubParcel() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel, 0, 0, "");
        out.writeField(1);
        parcel.writeString("one");
        out.writeField(2);
        parcel.writeString("two");
        out.writeField(3);
        VersionedParcel inner = out.createSubParcel();
        inner.writeField(7);
        parcel.writeString("nested");
        inner.closeField();
        out.closeField();

        // Given the position where writing ended, so its range covers everything written.
        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel, 0, parcel.dataPosition(), "");
        assertTrue(in.readField(2));
        assertEquals("two", in.readString());
        assertTrue(in.readField(3));
        VersionedParcel sub = in.createSubParcel();
        assertTrue(sub.readField(7));
        assertEquals("nested", sub.readString());
        // Field 1 lies outside the nested field, so the sub-parcel does not find it.
        assertFalse(sub.readField(1));
        // An id that was never written reads as absent rather than failing.
        assertFalse(in.readField(9));
        parcel.recycle();
    }
}
