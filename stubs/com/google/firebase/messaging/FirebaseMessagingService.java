/*
 * Messages reach onMessageReceived as an IncomingMessage built from the intent's extras, whereas
 * Firebase's class passes a RemoteMessage.
 */
package com.google.firebase.messaging;

// Stand-in for Firebase's FirebaseMessagingService. Each start intent is handled in order on the
// service's own thread: ACTION_MESSAGE (the push action, its extras the message) goes to
// onMessageReceived, ACTION_NEW_TOKEN to onNewToken. When an intent is done its wake lock (see
// IntentDispatcher) is let go, and the service stops once no intent is left.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Task;
import unnamed.IncomingMessage;
import unnamed.ShieldChannelHandler;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "push-intents");
        thread.setDaemon(true);
        return thread;
    });
    private final Object lock = new Object();
    private int running;
    private int lastStartId;

    public void onMessageReceived(IncomingMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        synchronized (lock) {
            lastStartId = startId;
            running++;
        }
        if (intent == null) {
            finishOne();
            return START_NOT_STICKY;
        }
        final Task handled = new Task();
        handled.addOnCompleteListener(Runnable::run, new ShieldChannelHandler(14, intent));
        handled.addOnCompleteListener(Runnable::run, task -> finishOne());
        worker.execute(() -> {
            try {
                handleIntent(intent);
                handled.trySetResult(null);
            } catch (RuntimeException e) {
                handled.trySetException(e);
                throw e;
            }
        });
        return START_REDELIVER_INTENT;
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEW_TOKEN.equals(action)) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onNewToken(token);
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessageReceived(new IncomingMessage(intent.getExtras()));
        }
    }

    private void finishOne() {
        synchronized (lock) {
            running--;
            if (running == 0) {
                stopSelfResult(lastStartId);
            }
        }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
