package unnamed;

// Stand-in for Play services' Api.ApiOptions.NoOptions: an API that takes no options.
public final class NoOptions {
}
