// Stand-in for Play Billing's PendingPurchasesParams: which pending purchases the client accepts, as flags.
package unnamed;

public final class PendingPurchasesConfig {
    public final int flags;

    public PendingPurchasesConfig(int flags) {
        this.flags = flags;
    }
}
