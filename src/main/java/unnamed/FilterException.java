/*
 * Unchecked exception that carries the FilterSettings related to the failure along with its
 * message.
 */
package unnamed;

public final class FilterException extends RuntimeException {
    public final FilterSettings detail;

    public FilterException(FilterSettings filterSettings, String message) {
        super(message);
        this.detail = filterSettings;
    }
}
