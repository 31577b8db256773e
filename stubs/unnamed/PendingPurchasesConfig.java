package unnamed;

// Stand-in for Play Billing's PendingPurchasesParams: which pending purchases the client accepts, as flags.

public final class PendingPurchasesConfig {
    public PendingPurchasesConfig(int flags) {
    }
}
