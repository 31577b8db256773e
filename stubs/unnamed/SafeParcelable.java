package unnamed;

// Stand-in for Play services' safe-parcelable base: a Parcelable written in the safe-parcel
// layout (see ParcelWriter) and read back by its CREATOR.

import android.os.Parcelable;

public abstract class SafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
