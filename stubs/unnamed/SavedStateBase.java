package unnamed;

// Stand-in for AndroidX customview's AbsSavedState: a saved view state that carries the state of
// the class above it (superState). NONE is the empty state that has no super state.

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    /** The empty state: written with a null super state and read back as this same object. */
    public static final EmptySavedState NONE = new EmptySavedState();

    public static final Parcelable.Creator<SavedStateBase> CREATOR = new TypedParcelableCreator(0);

    /** null only for NONE; any other state carries a super state, NONE when there is none. */
    public final Parcelable superState;

    SavedStateBase() {
        this.superState = null;
    }

    /** Reads the super state written by writeToParcel; a null one gives NONE. */
    protected SavedStateBase(Parcel source, ClassLoader loader) {
        Parcelable read = source.readParcelable(loader);
        this.superState = read != null ? read : NONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
