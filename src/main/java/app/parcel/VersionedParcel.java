/*
 * Abstract interface for parcels organised as numbered fields, readable from nested sub-parcels,
 * with string reads.
 */
package app.parcel;

/**
 * Base of the parcels that write and read numbered fields; ParcelVersionedParcel keeps them in a
 * Parcel.
 */
public abstract class VersionedParcel {

    public abstract boolean readField(int fieldId);

    public abstract void writeField(int fieldId);

    public abstract void closeField();

    public abstract VersionedParcel createSubParcel();

    public abstract String readString();
}
