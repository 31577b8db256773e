package unnamed;

// Stand-in for Play services' handler on a looper (kind only matches the callers' constructor
// form); an async handler marks its messages asynchronous, so they skip sync barriers.

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainHandler extends Handler {
    public final int kind;
    public final boolean async;

    public MainHandler(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
        this.async = async;
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        if (async) {
            message.setAsynchronous(true);
        }
        return super.sendMessageAtTime(message, uptimeMillis);
    }
}
