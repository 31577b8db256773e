package unnamed;

// Stand-in for the typed method of a bridge call: BridgeCallArgs requires its call's method to be one.
public final class BridgeMethod {
}
