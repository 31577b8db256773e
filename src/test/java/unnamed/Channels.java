package unnamed;

import android.os.Looper;

import org.robolectric.Shadows;

/** Test helper: a call from the Dart side, waited for the way a phone's main thread would run it. */
public final class Channels {
    private Channels() {
    }

    /**
     * Sends the call, then runs the main looper and waits for the app's executors until the reply
     * comes (at most about 10 s).
     */
    public static ChannelReply call(MessageBus bus, String channel, String method, Object args) {
        ChannelReply reply = bus.send(channel, method, args);
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (reply.done) {
                return reply;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply to " + channel + " " + method + " within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted waiting for " + method, e);
            }
        }
    }
}
