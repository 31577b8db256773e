package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ProtectionService;

/**
 * pushToken's work off the main thread: waits for the messaging token and replies it on the main
 * thread, or the error "push_unavailable". kind 0 runs for MainActivity, kind 1 for
 * ProtectionService (the background channel).
 */
public final class PushTokenTask implements Runnable {
    public final Context host;
    public final int kind;
    public final BridgeResponder responder;

    public PushTokenTask(Context host, int kind, BridgeResponder responder) {
        this.host = host;
        this.kind = kind;
        this.responder = responder;
    }

    @Override
    public void run() {
        Handler main;
        switch (kind) {
            case 0:
                main = ((MainActivity) host).mainHandler;
                break;
            case 1:
                main = ((ProtectionService) host).mainHandler;
                break;
            default:
                throw new IllegalStateException("PushTokenTask kind " + kind);
        }
        try {
            Object token = Tasks.await(FirebaseMessaging.getInstance(host).getToken());
            main.post(() -> responder.success(token));
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            String message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
            main.post(() -> responder.error("push_unavailable", message, null));
        }
    }
}
