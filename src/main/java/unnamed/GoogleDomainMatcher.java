package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * With kind 1, value holds the compiled pattern. With kind 0, value can hold any object.
 */
public final class GoogleDomainMatcher  implements Serializable {
    public final int kind;
    public Object value;

    public GoogleDomainMatcher(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1:
                value = Pattern.compile("^(www\\.)?google\\.(com|[a-z]{2}|co\\.[a-z]{2}|com\\.[a-z]{2})$");
                ((Pattern)value).getClass();
                break;
            default:
                break;
        }
    }
    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // Gives "null" when no value has been set.
                return String.valueOf(this.value);
            default: {
                String pattern = ((Pattern) this.value).toString();
                pattern.getClass();
                return pattern;
            }
        }
    }
}
