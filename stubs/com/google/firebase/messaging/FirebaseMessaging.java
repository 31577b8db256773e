package com.google.firebase.messaging;

// Stand-in for Firebase's FirebaseMessaging token calls. There is no push server here: the token
// is made on this device (random), stored in the messaging preferences and given out unchanged.
// A new token is handed to the app's messaging service (onNewToken).

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import java.security.SecureRandom;

import unnamed.ExecutorTasks;
import unnamed.IntentDispatcher;
import unnamed.PreferenceStore;
import unnamed.Task;

public final class FirebaseMessaging {
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final Context context;
    private final SecureRandom random = new SecureRandom();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        app = app != null ? app : context;
        if (instance == null || instance.context != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** A task with this device's token, made (and announced) the first time. */
    public Task getToken() {
        final Task task = new Task();
        ExecutorTasks.execute(() -> {
            try {
                task.trySetResult(currentToken());
            } catch (RuntimeException e) {
                task.trySetException(e);
            }
        });
        return task;
    }

    private String currentToken() {
        String token;
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = PreferenceStore.getPreferences(context);
            token = prefs.getString(KEY_TOKEN, null);
            if (token != null) {
                return token;
            }
            token = newToken();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        announce(token);
        return token;
    }

    private String newToken() {
        byte[] id = new byte[16];
        byte[] secret = new byte[96];
        random.nextBytes(id);
        random.nextBytes(secret);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
    }

    private void announce(String token) {
        String pkg = context.getPackageName();
        Intent probe = new Intent(FirebaseMessagingService.ACTION_MESSAGE).setPackage(pkg);
        ResolveInfo service = context.getPackageManager().resolveService(probe, 0);
        if (service == null || service.serviceInfo == null) {
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClassName(pkg, service.serviceInfo.name)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        try {
            IntentDispatcher.startWakefulService(context, intent);
        } catch (IllegalStateException | SecurityException e) {
            // background start not allowed now: the service learns the token on the next start
        }
    }
}
