package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * What the fingerprint prompt's unlocked cipher is used for.
 * kind 3 (save): new CipherCallback(keyBytes, 3, ok) encrypts the vault key and hands ok the
 * stored value "v1:" + base64 IV + ":" + base64 ciphertext (no line breaks).
 * kind 2 (open): new CipherCallback(ok, 2, cipherBytes) decrypts the stored ciphertext and hands
 * ok the key; a value that does not decrypt (changed or not made with this key) is
 * "fingerprint_gone".
 */
public final class CipherCallback implements Function1 {
    public final Object first;
    public final int kind;
    public final Object second;

    public CipherCallback(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public Object invoke(Object arg) {
        Cipher cipher = (Cipher) arg;
        switch (kind) {
            case 3: {
                VaultResultCallback ok = (VaultResultCallback) second;
                try {
                    byte[] sealed = cipher.doFinal((byte[]) first);
                    String iv = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
                    ok.succeed("v1:" + iv + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP));
                } catch (GeneralSecurityException | RuntimeException e) {
                    ok.fail(null);
                }
                return null;
            }
            case 2: {
                VaultResultCallback ok = (VaultResultCallback) first;
                try {
                    ok.succeed(cipher.doFinal((byte[]) second));
                } catch (GeneralSecurityException e) {
                    ok.fail("fingerprint_gone");
                } catch (RuntimeException e) {
                    ok.fail(null);
                }
                return null;
            }
            default:
                throw new IllegalStateException("CipherCallback kind " + kind);
        }
    }
}
