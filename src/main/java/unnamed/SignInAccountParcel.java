/*
 * A Parcelable holding a version, an account, a session id and a Google sign-in account.
 * writeToParcel writes them as numbered fields in the safe-parcel layout, and CREATOR rebuilds the
 * object from a parcel.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInAccountParcel extends SafeParcelable {
    public static final Parcelable.Creator<SignInAccountParcel> CREATOR = new SafeParcelCreator(22);
    public final int version;
    public final Account account;
    public final int sessionId;
    public final GoogleSignInAccount signInAccount;

    public SignInAccountParcel(int version, Account account, int sessionId, GoogleSignInAccount googleSignInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = googleSignInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int field is written as a header with field id and size 4, followed by the raw int,
        // and the two must stay in this order.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.account, flags);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.sessionId);
        ParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags);
        // The position returned by beginObjectHeader must come back here after the last field, so
        // the begin/finish pair encloses every field write.
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
