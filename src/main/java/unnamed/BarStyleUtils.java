package unnamed;

import android.content.Context;

/**
 * Small shared helpers: the app's own package name, string building for toString and failure
 * messages, the bar-style ordinal and the exception for unsupported resumes.
 */
public final class BarStyleUtils {

    private BarStyleUtils() {
    }

    /** This app's package, to tell its own screens from other apps'. */
    public static String selfPackageName(Context context) {
        return context.getPackageName();
    }

    /** Appends value then suffix to sb and returns the whole text. */
    public static String appendValue(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** prefix followed by the value, e.g. "Unknown Priority for value 7". */
    public static String withValue(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * A bar style is kept as the style's ordinal plus one, 0 meaning "not set"; this gives the
     * ordinal back (1 -> 0, 2 -> 1).
     */
    public static int ordinal(int style) {
        return style - 1;
    }

    /** The exception a resumer that must never be resumed throws, naming what it got. */
    public static RuntimeException unsupported(Object value) {
        if (value instanceof Throwable) {
            return new UnsupportedOperationException("Resume is not supported", (Throwable) value);
        }
        return new UnsupportedOperationException("Resume is not supported: " + value);
    }
}
