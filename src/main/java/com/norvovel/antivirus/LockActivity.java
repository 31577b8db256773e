/*
 * Shows a full-screen PIN lock over another app, for either app lock or parent mode, using the
 * "package", "family" and "reason" intent extras loaded into a PinPadView. onResume closes the
 * screen at once when nothing needs locking: no package, a parent-mode package that is no longer
 * blocked, or an app-lock package just unlocked or with app lock off. Otherwise it publishes
 * currentPackage and may offer biometric unlock. Passing the lock ends in unlocked(), which grants
 * family access or remembers the package, then finishes without an animation.
 */
package com.norvovel.antivirus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.WindowManager;

import unnamed.AppLockUtils;
import unnamed.BackCallback;
import unnamed.BackCompat;
import unnamed.BackNavigation;
import unnamed.BiometricApi30;
import unnamed.BoundReference;
import unnamed.ConfigSource;
import unnamed.FamilyControl;
import unnamed.IndexedAction;
import unnamed.PinPadView;
import unnamed.PromptBuilders;
import unnamed.PromptCallback;
import unnamed.PromptDismissListener;
import unnamed.ScreenGuard;
import unnamed.WindowHelper;

public final class LockActivity extends Activity implements ConfigSource {

    /** Package whose lock screen is showing, or null. */
    public static volatile String currentPackage = null;

    public PinPadView screen;

    /**
     * Set when startBiometric runs and cleared by each new intent, so onResume does not start a
     * prompt again for the same request; it stays set even when no prompt could be shown.
     */
    public boolean unlockInProgress;

    /**
     * Signal of the pending biometric prompt, or null when none is showing; it is cancelled before
     * a new prompt and on destroy.
     */
    public CancellationSignal cancelSignal;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the lock screen out of screenshots and the recents preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            WindowHelper.hideOverlayWindows(getWindow());
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            BackCompat.register(getOnBackInvokedDispatcher(), new BackCallback(1, this));
        }
        screen = new PinPadView(this, this);
        setContentView(screen.rootLayout);
        // Without a "package" extra there is nothing to lock, so the activity closes.
        if (!handleIntent(getIntent())) finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest request.
        setIntent(intent);
        if (!handleIntent(intent)) finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        String pkg = screen.packageName;
        if (pkg == null) {
            finish();
            // A zero transition removes the exit animation so the locked app shows without a
            // flash.
            overridePendingTransition(0, 0);
            return;
        }
        if (screen.parentMode) {
            // In parent mode a null block reason means the app is no longer blocked, so the lock
            // is dropped.
            if (FamilyControl.getBlockReason(this, pkg) == null) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }
        } else if (pkg.equals(AppLockUtils.unlockedPackage)
                || !AppLockUtils.getPrefs(this).getBoolean("enabled", false)) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        currentPackage = pkg;
        // In multi-window mode ScreenGuard is not told the lock is visible.
        if (!isInMultiWindowMode()) ScreenGuard.onLockVisible();

        // Biometrics are offered only when refreshLockout returns false, no prompt was started for
        // this intent, and the screen is not in parent mode.
        if (!screen.refreshLockout() && !unlockInProgress && !screen.parentMode) startBiometric();
    }

    @Override
    public final void onPause() {
        // The lockout countdown callback is removed so it does not run while the screen is hidden.
        screen.handler.removeCallbacks(screen.lockoutTick);
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Cleared in onStop, so currentPackage names a package only while its lock is on screen.
        currentPackage = null;
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        if (cancelSignal != null) cancelSignal.cancel();
        cancelSignal = null;
        super.onDestroy();
    }

    /**
     * The lock was passed: a parent-mode block is lifted for the package, otherwise the package
     * is remembered so the lock does not show again right away.
     */
    @Override
    public final void unlocked() {
        String pkg = screen.packageName;
        if (screen.parentMode) {
            if (pkg != null) FamilyControl.grantAccess(this, pkg,
                    screen.reason != null ? screen.reason : "blocked");
        } else {
            AppLockUtils.unlockedPackage = pkg;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onBackPressed() {
        // Back leaves through BackNavigation.exit without unlocking anything.
        BackNavigation.exit(this);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the biometric prompt when fingerprint unlock is on and no lockout is running;
     * otherwise the PIN pad stays.
     */
    @Override
    public final void startBiometric() {
        if (screen.parentMode) return;
        unlockInProgress = true;
        // Any earlier prompt is cancelled so only one is active.
        if (cancelSignal != null) cancelSignal.cancel();

        BoundReference markUnlocked = new BoundReference(0, this, LockActivity.class, "unlocked", "unlocked()V", 0, 0, 0);
        IndexedAction showPin =
                new IndexedAction(1, this);
        Context context = screen.context;

        CancellationSignal signal = null;
        // Fingerprint needs Android Q or later, app-lock mode, fingerprint switched on and no
        // lockout seconds left; otherwise only the PIN pad is used.
        boolean fingerprintReady =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && !screen.parentMode
                    && AppLockUtils.isFingerprintEnabled(context)
                    && AppLockUtils.appLockPrefs.remainingSeconds(context) <= 0L;

        if (fingerprintReady) {
            CancellationSignal sig = new CancellationSignal();
            BiometricPrompt.Builder prompt =
                    PromptBuilders.create(this)
                    .setTitle(screen.titleView.getText())
                    .setNegativeButton(screen.text("usePin", "Use PIN"),
                            getMainExecutor(),
                            new PromptDismissListener());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
                BiometricApi30.configure(prompt);
            try {
                // The callback gets markUnlocked for success and showPin for the fallback; if the
                // prompt cannot start, showPin runs and signal stays null.
                prompt.build().authenticate(sig, getMainExecutor(),
                        new PromptCallback(markUnlocked, showPin));
                signal = sig;
            } catch (Exception e) {
                showPin.invoke();
            }
        }
        cancelSignal = signal;
    }

    public final boolean handleIntent(Intent intent) {
        if (intent == null) return false;
        String pkg = intent.getStringExtra("package");
        if (pkg == null) return false;
        // The family flag defaults to false, and reason may be null, which unlocked() replaces
        // with "blocked".
        screen.show(pkg, intent.getBooleanExtra("family", false),
                intent.getStringExtra("reason"));
        unlockInProgress = false;
        return true;
    }

}
