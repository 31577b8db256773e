/*
 * Device-admin receiver that counts failed screen unlocks. On every third consecutive failure it
 * logs a "wrongPin" event and wakes the anti-theft code.
 */
package com.norvovel.antivirus;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import unnamed.AntiTheftManager;
import unnamed.AntiTheftWaker;

public final class TheftAdminReceiver extends DeviceAdminReceiver {
    @Override
    public final void onPasswordFailed(Context context, Intent intent, UserHandle userHandle) {
        context.getClass();
        intent.getClass();
        userHandle.getClass();
        int failures;
        try {
            // Reading the failure count throws SecurityException when the admin lacks the needed
            // policy, and the callback then does nothing.
            failures = context.getSystemService(DevicePolicyManager.class).getCurrentFailedPasswordAttempts();
        } catch (SecurityException e) {
            return;
        }
        // Report every third consecutive failed unlock attempt.
        if (failures >= 3 && failures % 3 == 0) {
            AntiTheftManager.INSTANCE.logEvent(context, "wrongPin", failures + " wrong attempts in a row");
            AntiTheftWaker.wake(context);
        }
    }
}
