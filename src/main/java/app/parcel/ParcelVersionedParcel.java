package app.parcel;

import android.os.Parcel;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

/**
 * An implementation of VersionedParcel that stores its data in a Parcel instance.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcel {

    public final SparseIntArray mPositionLookup = new SparseIntArray();

    public final Parcel mParcel;
    public final int mOffset;
    public final int mEnd;
    public final String mPrefix;

    public int mCurrentField = -1;
    public int mNextRead = 0;

    /**
     * @param p Source parcel
     * @param offset Offset position of the sub-parcelable data in the parcel
     * @param end Ending offset of the sub-parcelable data in the parcel
     */
    public ParcelVersionedParcel(Parcel p, int offset, int end, String prefix) {
        mParcel = p;
        mOffset = offset;
        mEnd = end;
        mNextRead = mOffset;
        mPrefix = prefix;
    }

    /**
     * Moves the buffer position to read the requested field, if it is available in the Parcel.
     *
     * @param fieldId the field to seek
     * @return True if the field exists and the next read/get operation will read it.
     */
    @Override
    public boolean readField(int fieldId) {
        // Keep looking until we reach EOF or find the tag we want. The tags don't need to be in the
        // same order they are read
        int fieldToRead = -1;
        while (mNextRead < mEnd) {
            mParcel.setDataPosition(mNextRead);
            int size = mParcel.readInt();
            int tag = mParcel.readInt();
            mNextRead += size;
            if (tag == fieldId) {
                fieldToRead = mParcel.dataPosition();
                break;
            }
        }

        if (fieldToRead == -1) {
            return false;
        }

        mParcel.setDataPosition(fieldToRead);
        return true;
    }

    @Override
    public void writeField(int fieldId) {
        closeField();
        mCurrentField = fieldId;
        mPositionLookup.put(mCurrentField, mParcel.dataPosition());

        // Write out a dummy size that will be overwritten in closeField()
        mParcel.writeInt(0);
        mParcel.writeInt(mCurrentField);
    }

    @Override
    public void closeField() {
        if (mCurrentField >= 0) {
            // Replace the dummy size with the length of the field
            int offset = mPositionLookup.get(mCurrentField);
            int position = mParcel.dataPosition();
            mParcel.setDataPosition(offset);
            mParcel.writeInt(position - offset); // Overwrites the dummy written in writeField()
            mParcel.setDataPosition(position);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        return new ParcelVersionedParcel(mParcel, mParcel.dataPosition(),
                mNextRead == mOffset ? mEnd : mNextRead, mPrefix + "  ");
    }

    @Override
    public String readString() {
        return mParcel.readString();
    }
}
