package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A PIN store (the app-lock PIN and the parent PIN). The SharedPreferences file named by {@link #name}
 * keeps the PIN's salted hash under "hash" (never the PIN), its salt under "salt", its length under
 * "length", the wrong tries in a row under "fails" and the end of a running lockout (ms) under
 * "lockedUntil". Every fifth wrong try in a row locks the store: 30 s, then twice as long each time,
 * at most one hour.
 */
public final class PreferenceKey {
    public static final int TRIES_PER_LOCKOUT = 5;
    public static final long FIRST_LOCKOUT_MS = 30_000L;
    public static final long MAX_LOCKOUT_MS = 3_600_000L;
    private static final int ITERATIONS = 10_000;

    /** Name of the SharedPreferences file. */
    public final String name;
    /** Mode the file is opened with. */
    public final int mode;
    /** Mixed into the hash, so the same PIN hashes differently in different stores. */
    public final String purpose;

    public PreferenceKey(String name, int mode, String purpose) {
        this.name = name;
        this.mode = mode;
        this.purpose = purpose;
    }

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, mode);
    }

    /** Stores the PIN's salted hash and length, ending any lockout. */
    public void setPin(Context context, String pin) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        prefs(context).edit()
                .putString("salt", Base64.encodeToString(salt, Base64.NO_WRAP))
                .putString("hash", Base64.encodeToString(hash(pin, salt), Base64.NO_WRAP))
                .putInt("length", pin.length())
                .remove("fails")
                .remove("lockedUntil")
                .commit();
    }

    /**
     * True when the PIN's hash equals the stored one. During a lockout nothing is compared and the
     * answer is false; a wrong PIN counts toward the next lockout, a right one resets the count.
     */
    public synchronized boolean check(Context context, String pin) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString("hash", null);
        String salt = prefs.getString("salt", null);
        if (stored == null || salt == null || pin == null || remainingSeconds(context) > 0L) {
            return false;
        }
        byte[] actual = hash(pin, Base64.decode(salt, Base64.NO_WRAP));
        if (MessageDigest.isEqual(actual, Base64.decode(stored, Base64.NO_WRAP))) {
            prefs.edit().remove("fails").remove("lockedUntil").commit();
            return true;
        }
        int fails = prefs.getInt("fails", 0) + 1;
        SharedPreferences.Editor edit = prefs.edit().putInt("fails", fails);
        if (fails % TRIES_PER_LOCKOUT == 0) {
            int round = Math.min(fails / TRIES_PER_LOCKOUT - 1, 10);
            long lockout = Math.min(FIRST_LOCKOUT_MS << round, MAX_LOCKOUT_MS);
            edit.putLong("lockedUntil", System.currentTimeMillis() + lockout);
        }
        edit.commit();
        return false;
    }

    /** Whole seconds left of the running lockout (rounded up), 0 when none runs. */
    public long remainingSeconds(Context context) {
        long left = prefs(context).getLong("lockedUntil", 0L) - System.currentTimeMillis();
        if (left <= 0L) {
            return 0L;
        }
        // A clock set back cannot stretch a lockout beyond its longest length.
        return (Math.min(left, MAX_LOCKOUT_MS) + 999L) / 1000L;
    }

    private byte[] hash(String pin, byte[] salt) {
        try {
            byte[] tag = purpose.getBytes(StandardCharsets.UTF_8);
            byte[] fullSalt = new byte[salt.length + tag.length];
            System.arraycopy(salt, 0, fullSalt, 0, salt.length);
            System.arraycopy(tag, 0, fullSalt, salt.length, tag.length);
            PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), fullSalt, ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException("PIN hashing is not available", e);
        }
    }
}
