/*
 * Parcels only the id (field 2) and the email (field 4) and skips any other field when reading,
 * while the Play services class also holds fields such as the ID token and the display name.
 */
package com.google.android.gms.auth.api.signin;

// Stand-in for Play services' GoogleSignInAccount: a signed-in account (id and email), parceled in
// the safe-parcel layout (2 id, 4 email).

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelWriter;
import unnamed.SafeParcelReader;
import unnamed.SafeParcelable;

public final class GoogleSignInAccount extends SafeParcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.readObjectHeader(parcel);
            String id = null;
            String email = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.fieldId(header)) {
                    case 2:
                        id = SafeParcelReader.createString(parcel, header);
                        break;
                    case 4:
                        email = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipField(parcel, header);
                }
            }
            SafeParcelReader.checkEnd(parcel, end);
            return new GoogleSignInAccount(id, email);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    public final String id;
    public final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, SafeParcelReader.OBJECT_HEADER);
        ParcelWriter.writeString(parcel, 2, id);
        ParcelWriter.writeString(parcel, 4, email);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
