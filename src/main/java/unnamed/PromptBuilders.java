package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

/** Makes the system biometric prompt's builder (API 28 and up). */
public final class PromptBuilders {
    private PromptBuilders() {
    }

    public static BiometricPrompt.Builder create(Context context) {
        return new BiometricPrompt.Builder(context);
    }
}
