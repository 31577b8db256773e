// Stand-in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package unnamed;

public final class AcknowledgePurchaseParams {
    public String token;
}
