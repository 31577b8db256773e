package unnamed;

// Stand-in for Play services' Api.AbstractClientBuilder: the builder of an API's client; kind
// tells the APIs apart.
public final class SignInClientFactory {
    public final int kind;

    public SignInClientFactory(int kind) {
        this.kind = kind;
    }
}
