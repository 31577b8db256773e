/*
 * Parcelable creator shared by two types and chosen by kind: 0 restores the empty saved state
 * SavedStateBase.NONE, and any other value builds a ParcelState from the parcel. Both
 * createFromParcel variants behave alike; the one without a loader passes null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TypedParcelableCreator implements Parcelable.ClassLoaderCreator {
  public final int kind;

  public TypedParcelableCreator(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int k = this.kind;
    EmptySavedState upstream = null;
    switch (k) {
      case 0:
        // Kind 0 expects the parcel's next parcelable, the super state, to be null; a non-null one
        // is passed to AcknowledgeListener.fail.
        if (parcel.readParcelable(null) == null) {
          upstream = SavedStateBase.NONE;
          return upstream;
        }
        AcknowledgeListener.fail("superState must be null");
        return upstream;
      default:ParcelState maybe;
        maybe = new ParcelState(parcel, null);
        return maybe;
    }
  }

  @Override
  public final Object createFromParcel(Parcel source, ClassLoader loader) {
    switch (this.kind) {
      case 0:
        if (source.readParcelable(loader) == null) {
          return SavedStateBase.NONE;
        }
        AcknowledgeListener.fail("superState must be null");
        return null;
      default:
        return new ParcelState(source, loader);
    }
  }

  @Override
  public final Object[] newArray(int size) {
    switch (this.kind) {
      case 0:
        return new SavedStateBase[size];
      default:
        return new ParcelState[size];
    }
  }
}
