package unnamed;

// Stand-in for Play services' generated safe-parcel creators of the sign-in parcels; kind 22 reads
// SignInAccountParcel (1 version, 2 account, 3 session id, 4 sign-in account).

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Only kind 22 is built in this stub; any other kind throws, while Play services instead
        // has a separate generated creator for each parcel class.
        if (kind != 22) {
            throw new IllegalStateException("No parcel of kind " + kind);
        }
        int end = SafeParcelReader.readObjectHeader(parcel);
        int version = 0;
        Account account = null;
        int sessionId = 0;
        GoogleSignInAccount signInAccount = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.fieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    sessionId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    signInAccount = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
            }
        }
        SafeParcelReader.checkEnd(parcel, end);
        return new SignInAccountParcel(version, account, sessionId, signInAccount);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 22) {
            throw new IllegalStateException("No parcel of kind " + kind);
        }
        return new SignInAccountParcel[size];
    }
}
