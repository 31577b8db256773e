package unnamed;

// Stand-in for Play services' generated safe-parcel creators; kind picks the parcel:
// 3 StringPairParcelable, 4 NameValueVersionParcel, 7 DevicePublicKeyExtension.

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readObjectHeader(parcel);
        String first = null;
        String second = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.fieldId(header);
            if (kind == 7 && id == 1) {
                // Field 1's boolean is read and then dropped, so the extension is built with no
                // value, whereas the library's creator passes it to the constructor.
                SafeParcelReader.readBoolean(parcel, header);
            } else if ((kind == 3 || kind == 4) && id == 1) {
                first = SafeParcelReader.createString(parcel, header);
            } else if ((kind == 3 || kind == 4) && id == 2) {
                second = SafeParcelReader.createString(parcel, header);
            } else if (kind == 4 && id == 3) {
                number = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipField(parcel, header);
            }
        }
        SafeParcelReader.checkEnd(parcel, end);
        switch (kind) {
            case 3:
                return new StringPairParcelable(first, second);
            case 4:
                return new NameValueVersionParcel(first, number, second);
            case 7:
                return new DevicePublicKeyExtension();
            default:
                throw new IllegalStateException("No parcel of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new StringPairParcelable[size];
            case 4:
                return new NameValueVersionParcel[size];
            case 7:
                return new DevicePublicKeyExtension[size];
            default:
                throw new IllegalStateException("No parcel of kind " + kind);
        }
    }
}
