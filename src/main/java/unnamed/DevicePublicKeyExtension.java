/*
 * Parcelable with no instance state: every instance equals every other, the hash and text are
 * fixed, and serialization always writes one field. That field is field 1, a 4-byte int holding 0,
 * matching the devicePublicKey=false shown by toString.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class DevicePublicKeyExtension extends SafeParcelable {
    public static final Parcelable.Creator<DevicePublicKeyExtension> CREATOR = new ParcelableCreator(7);

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DevicePublicKeyExtension) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false});
    }

    public final String toString() {
        return "DevicePublicKeyExtension{devicePublicKey=false}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The object header opened here must be closed by finishObjectHeader after the single
        // field is written.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(0);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
