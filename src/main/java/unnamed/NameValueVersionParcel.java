/*
 * Parcelable triple of name, value and version. writeToParcel writes name as field 1, value as
 * field 2 and version as field 3, using an explicit 4-byte header plus int, all inside one object
 * header. The constructor takes version before value, unlike the field numbering.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NameValueVersionParcel extends SafeParcelable {
    public static final Parcelable.Creator<NameValueVersionParcel> CREATOR = new ParcelableCreator(4);
    public final String name;
    public final String value;
    public final int version;

    public NameValueVersionParcel(String name, int version, String value) {
        this.name = name;
        this.value = value;
        this.version = version;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.name);
        ParcelWriter.writeString(dest, 2, this.value);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.version);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
