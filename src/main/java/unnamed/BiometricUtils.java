package unnamed;

import android.hardware.biometrics.BiometricManager;

/** BiometricManager calls of API 30 and up. */
public final class BiometricUtils {
    private BiometricUtils() {
    }

    /**
     * Whether a strong (class 3) biometric can be used now: 0 (BIOMETRIC_SUCCESS) or an error code.
     * Strong, because the password vault binds a cipher to it.
     */
    public static int canAuthenticate(BiometricManager manager) {
        return manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }
}
