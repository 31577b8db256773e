package unnamed;

// Stand-in for an AndroidX saved state built on AbsSavedState: it carries only the super state and
// is read back by TypedParcelableCreator with a kind other than 0.

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelState extends SavedStateBase {
    public static final Parcelable.Creator<ParcelState> CREATOR = new TypedParcelableCreator(1);

    public ParcelState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
