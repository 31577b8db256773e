/*
 * Round-trips parcelable types through one shared Parcel under Robolectric. Each test writes one
 * or more objects with writeToParcel, rewinds to the start and reads the first back through a
 * CREATOR, then checks its fields and where the read position stopped. Every object goes into the
 * same parcel, so reading a second object after the first proves the first read took exactly its
 * own bytes. The parcel belongs to the test instance and is recycled after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own parcel, and recycle()
     * returns it afterwards.
     */
    private final Parcel parcel = Parcel.obtain();

    @After
    public void recycle() {
        parcel.recycle();
    }

    /**
     * Writes every object in order with flags 0, rewinds to position 0 and decodes only the first;
     * the rest stay in the parcel for the test to read next.
     */
    private <T> T readBack(Parcelable.Creator<T> creator, Parcelable... written) {
        for (Parcelable p : written) {
            p.writeToParcel(parcel, 0);
        }
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void nameValueVersionComesBackWithVersionAndValueApart() {
        NameValueVersionParcel back = readBack(NameValueVersionParcel.CREATOR, new NameValueVersionParcel("name", 7, "value"));
        assertEquals("name", back.name);
        assertEquals("value", back.value);
        assertEquals(7, back.version);
        // Reaching dataSize shows the reader consumed every byte written, with nothing left over
        // and nothing over-read.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void stringPairComesBackAndLeavesTheReaderAtTheNextParcel() {
        StringPairParcelable back = readBack(StringPairParcelable.CREATOR,
                new StringPairParcelable("first", null), new StringPairParcelable("x", "y"));
        assertEquals("first", back.firstValue);
        assertNull(back.secondValue);
        // Continues from where the first read stopped; this yields "x" and "y" only if the first
        // object's null second value was read at the same width it was written.
        StringPairParcelable next = StringPairParcelable.CREATOR.createFromParcel(parcel);
        assertEquals("x", next.firstValue);
        assertEquals("y", next.secondValue);
    }

    @Test
    public void signInAccountParcelNestsAccountAndSignInAccount() {
        SignInAccountParcel back = readBack(SignInAccountParcel.CREATOR, new SignInAccountParcel(2,
                new Account("user@example.com", "com.google"), 41, new GoogleSignInAccount("1234", "user@example.com")));
        assertEquals(2, back.version);
        assertEquals(new Account("user@example.com", "com.google"), back.account);
        assertEquals(41, back.sessionId);
        assertEquals("1234", back.signInAccount.id);
        assertEquals("user@example.com", back.signInAccount.email);

        // Shrinking the data size to 0 also pulls the position back to 0, so the second round trip
        // starts on empty data.
        parcel.setDataSize(0);
        // Null account and null sign-in account must both survive the round trip, with the version
        // still read correctly after them.
        SignInAccountParcel empty = readBack(SignInAccountParcel.CREATOR, new SignInAccountParcel(1, null, 0, null));
        assertNull(empty.account);
        assertNull(empty.signInAccount);
        assertEquals(1, empty.version);
    }

    @Test
    public void devicePublicKeyExtensionIsItsFixedForm() {
        DevicePublicKeyExtension back = readBack(DevicePublicKeyExtension.CREATOR,
                new DevicePublicKeyExtension(), new NameValueVersionParcel("after", 1, "it"));
        assertEquals(new DevicePublicKeyExtension(), back);
        assertTrue(back.toString().contains("devicePublicKey=false"));
        // The extension carries no varying fields; reading the following name proves its read
        // takes exactly the bytes its write produced.
        assertEquals("after", NameValueVersionParcel.CREATOR.createFromParcel(parcel).name);
    }
}
