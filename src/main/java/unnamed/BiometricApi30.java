package unnamed;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

/** Biometric prompt settings of API 30 and up. */
public final class BiometricApi30 {
    private BiometricApi30() {
    }

    /** Asks for the same strong biometrics the availability check tests, without a confirm step. */
    public static void configure(BiometricPrompt.Builder builder) {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        builder.setConfirmationRequired(false);
    }
}
