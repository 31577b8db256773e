/*
 * Mutable record with no behavior; other code sets and reads its five public fields directly.
 */
package unnamed;

import java.util.ArrayList;

public final class RequestRecord {
    public boolean active;
    public String label;
    public PendingPurchasesConfig remoteConfig;
    public ImmutableIterator settings;
    public ArrayList items;
}
