/*
 * Immutable value of a backend name, optional extras bytes and a priority, compared and hashed by
 * all three with extras by content; createDefault instead returns a builder preset to default
 * priority.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static EncoderConfig createDefault() {
        EncoderConfig builder = new EncoderConfig(2, false);
        builder.priority = Priority.DEFAULT;
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof TransportContext) {
            TransportContext otherContext = (TransportContext) other;
            // backendName and priority must be non-null here, while extras may be null on both
            // sides.
            if (backendName.equals(otherContext.backendName)
                    && Arrays.equals(extras, otherContext.extras)) {
                if (priority.equals(otherContext.priority)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiply-xor mixing with 1000003 over the same three fields as equals; Arrays.hashCode
        // gives 0 for null extras.
        int hash = this.backendName.hashCode() ^ 1000003;
        hash = (hash * 1000003) ^ Arrays.hashCode(extras);
        return ((hash * 1000003) ^ priority.hashCode());
    }

    @Override
    public final String toString() {
        // Null extras print as an empty payload; NO_WRAP keeps the Base64 on one line.
        String payloadBase64 = extras == null ? "" :
                Base64.encodeToString(extras, Base64.NO_WRAP);
        return "TransportContext(" +
                backendName + ", " +
                priority + ", " +
                payloadBase64 + ")";
    }
}
