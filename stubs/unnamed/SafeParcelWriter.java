package unnamed;

// Stand-in for Play services' SafeParcelWriter under the names StringPairParcelable uses; the
// layout is ParcelWriter's.

import android.os.Parcel;

public final class SafeParcelWriter {
    public static int beginHeader(Parcel parcel, int id) {
        return ParcelWriter.beginObjectHeader(parcel, id);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        ParcelWriter.writeString(parcel, id, value);
    }

    public static void endHeader(Parcel parcel, int start) {
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
