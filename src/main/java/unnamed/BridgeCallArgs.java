/*
 * Copies a call's method and arguments into final typed fields, casting them to BridgeMethod and
 * String.
 */
package unnamed;

public final class BridgeCallArgs {
    public final BridgeMethod method;
    public final String argument;

    public BridgeCallArgs(ApiDefinition call) {
        this.method = (BridgeMethod) (Object) call.method;
        this.argument = (String) call.arguments;
    }
}
