package unnamed;

import android.hardware.biometrics.BiometricPrompt;

/**
 * The lock screen's biometric prompt result: success runs onSuccess (the screen's unlocked()), an
 * error or cancel runs onFallback (back to the PIN). A finger that does not match leaves the prompt
 * open for another try.
 */
public final class PromptCallback extends BiometricPrompt.AuthenticationCallback {
    public final Function0 onSuccess;
    public final Function0 onFallback;

    public PromptCallback(Function0 onSuccess, Function0 onFallback) {
        this.onSuccess = onSuccess;
        this.onFallback = onFallback;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        onSuccess.invoke();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        onFallback.invoke();
    }
}
