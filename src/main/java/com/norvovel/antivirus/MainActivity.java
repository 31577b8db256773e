/*
 * Hosts the Flutter UI and answers requests that Dart sends over the "norvovel/platform" channel,
 * where a reply has to wait for a system dialog or settings screen. While such a screen is open,
 * the reply sits in one of five BridgeResponder fields. onRequestPermissionsResult or
 * onActivityResult then picks the field by request code, sends a boolean read back from
 * AntiTheftManager or from the result code, and clears the field. Text shared into the app is
 * captured on first launch and on every later intent. onDestroy stops the executor, ends the
 * billing client if the lazy value was ever filled, and cancels the scope's job.
 */
package com.norvovel.antivirus;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionRunner;
import unnamed.Asserts;
import unnamed.AntiTheftManager;
import unnamed.BillingClientImpl;
import unnamed.BridgeResponder;
import unnamed.Engine;
import unnamed.EncoderConfig;
import unnamed.GeneratedPlugins;
import unnamed.JobKey;
import unnamed.JobState;
import unnamed.LazyValue;
import unnamed.LifecycleHost;
import unnamed.PurchaseUpdateHandler;
import unnamed.ScopeHolder;
import unnamed.ScopeImpl;
import unnamed.ShieldChannelHandler;
import unnamed.StringSplitter;
import unnamed.Unset;
import unnamed.WindowHelper;

public final class MainActivity extends LifecycleHost {

    public static final int PHONE_STATE_REQUEST = 4107;
    public static final int LOCATION_REQUEST = 4104;
    public static final int VPN_REQUEST = 4108;
    public static final int DEVICE_ADMIN_REQUEST = 4103;
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order;
     * onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LazyValue engine = new LazyValue(new ActionRunner(2, this));
    public final ScopeHolder scope = new ScopeHolder(6);
    /**
     * Latest non-empty shared text, cut down by StringSplitter.truncate with a limit of 20000; an
     * intent with no usable text leaves the previous value in place.
     */
    public String sharedText;

    /**
     * Each responder field holds the reply for one outstanding request and is set to null once
     * that reply is sent, so a second result with the same code finds nothing to answer.
     */
    public BridgeResponder locationCallback;
    public BridgeResponder deviceAdminCallback;
    public BridgeResponder phoneStateCallback;
    public BridgeResponder screenLockCallback;
    public BridgeResponder vpnCallback;

    @Override
    public final void configureEngine(final Engine flutterEngine) {
        if (!delegate.engineFromHost) {
            GeneratedPlugins.registerWith(flutterEngine);
        }

        // The handler must be set here, or calls on "norvovel/platform" from Dart get no reply.
        new EncoderConfig(flutterEngine.info.messenger, "norvovel/platform")
                .setHandler(new ShieldChannelHandler(8, this));
    }

    @Override
    public final void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After replying, the 4107 branch falls through, and the check below returns because 4107
        // matches neither location code.
        if (requestCode == PHONE_STATE_REQUEST) {
            AntiTheftManager.INSTANCE.checkSimChange(this);
            if (phoneStateCallback != null) {
                // Replies with the permission state read after the dialog closed, not with
                // grantResults, so a permission granted earlier in settings also counts.
                phoneStateCallback.success(AntiTheftManager.hasPhoneStatePermission(this));
            }
            phoneStateCallback = null;
        }
        // Codes 4104 and 4105 both answer the one location responder; the reply is true only when
        // both AntiTheftManager location checks pass.
        if (requestCode != LOCATION_REQUEST && requestCode != 4105) {
            return;
        }
        if (locationCallback != null) {
            locationCallback.success(
                    AntiTheftManager.hasLocationPermission(this) && AntiTheftManager.hasBackgroundLocation(this)
            );
        }
        // Cleared even when no responder was waiting.
        locationCallback = null;
    }

    @Override
    public final void onActivityResult(
            final int requestCode, final int resultCode, final Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEVICE_ADMIN_REQUEST) {
            if (deviceAdminCallback != null) {
                // True only when both the admin-active and the policy check pass, regardless of
                // resultCode.
                deviceAdminCallback.success(
                        AntiTheftManager.isAdminActive(this) && AntiTheftManager.hasAdminPolicy(this)
                );
            }
            deviceAdminCallback = null;
            return;
        }

        if (requestCode == 4106) {
            if (screenLockCallback != null) {
                // For 4106 and VPN_REQUEST the reply is only whether the screen returned
                // RESULT_OK, so backing out sends false.
                screenLockCallback.success(resultCode == RESULT_OK);
            }
            screenLockCallback = null;
            return;
        }
        if (requestCode != VPN_REQUEST) {
            return;
        }
        if (vpnCallback != null) {
            vpnCallback.success(resultCode == RESULT_OK);
        }
        vpnCallback = null;
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        readSharedText(intent);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WindowHelper.hideOverlayWindows(getWindow());
        }
        readSharedText(getIntent());
    }

    /**
     * Takes EXTRA_PROCESS_TEXT for ACTION_PROCESS_TEXT and EXTRA_TEXT for ACTION_SEND; any other
     * action, or a null intent, yields no text and leaves sharedText as it was.
     */
    public final void readSharedText(final Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        CharSequence text;
        if (action != null) {
            switch (action) {
                case Intent.ACTION_PROCESS_TEXT:
                    text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
                    break;
                case Intent.ACTION_SEND:
                    String type = null;
                    if (intent != null) {
                        type = intent.getType();
                    }
                    // A send with type "text/plain" passes, while "image/jpeg" or a missing type
                    // yields null.
                    if (type == null || !type.startsWith("text/")) {
                        text = null;
                    } else {
                        text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                    }
                    break;
                default:
                    text = null;
            }
        } else {
            text = null;
        }
        if (text != null && !StringSplitter.isEmpty(text)) {
            sharedText = StringSplitter.truncate(text.toString(), 20000);
        }
    }

    @Override
    public final void onDestroy() {
        executor.shutdown();
        // Comparing against Unset.UNSET before get() means the billing client is only touched when
        // the lazy value has already been set.
        if (engine.value != Unset.UNSET) {
            PurchaseUpdateHandler handler = (PurchaseUpdateHandler) (engine.get());
            BillingClientImpl client = handler.billingClient;
            if (client.isReady()) {
                client.end();
            }
        }
        ScopeImpl scopeImpl = (ScopeImpl) scope.target;
        // The job is looked up in the scope's context under JobKey.INSTANCE and cancelled with a
        // null cause before super.onDestroy runs; without a job, the method ends in
        // Asserts.throwIllegalState instead.
        JobState job = (JobState) scopeImpl.context.get(JobKey.INSTANCE);
        if (job != null) {
            job.cancel(null);
            super.onDestroy();
            return;
        }
        Asserts.throwIllegalState(scopeImpl, "Scope cannot be cancelled because it does not have a job: ");
    }

    /**
     * Falls back in three steps: the action with a "package:" URI for this app, then the bare
     * action, then the general settings screen. If that last start also throws, the exception
     * propagates. When withPackage is false, the first two attempts use the same intent.
     */
    public final void startSettingsAction(final String action, final boolean withPackage) {
        Intent intent = new Intent(action);
        if (withPackage) {
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                startActivity(new Intent(action));
            } catch (Exception e2) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }
}
