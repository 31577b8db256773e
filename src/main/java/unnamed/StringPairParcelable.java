/*
 * Holds two strings and writes them to a Parcel in the SafeParcel layout as fields 1 and 2, with
 * creation handled by a shared ParcelableCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new ParcelableCreator(3);

    public final String firstValue;
    public final String secondValue;

    public StringPairParcelable(String firstValue,
                                String secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The header opened here is closed by endHeader after both fields, so the written size
        // covers them.
        int beginHeader = SafeParcelWriter.beginHeader(dest, 20293);
        SafeParcelWriter.writeString(dest, 1, firstValue);
        SafeParcelWriter.writeString(dest, 2, secondValue);
        SafeParcelWriter.endHeader(dest, beginHeader);
    }
}
