/*
 * Restarts protection through ProtectionControl after the device finishes booting or after this
 * app's own package is replaced, and only when ProtectionControl reports it as enabled; a null
 * action or any other broadcast is ignored.
 */
package com.norvovel.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ProtectionControl;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)
                || action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            if (!ProtectionControl.isEnabled(context)) return;
            try {
                ProtectionControl.start(context);
            } catch (Exception e) {
                // A refused start is not fatal here.
            }
        }
    }
}
