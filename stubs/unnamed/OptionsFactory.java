package unnamed;

// Stand-in for Play services' Api.ClientKey: identifies an API's client; kind tells the APIs apart.
public final class OptionsFactory {
    public final int kind;

    public OptionsFactory(int kind) {
        this.kind = kind;
    }
}
