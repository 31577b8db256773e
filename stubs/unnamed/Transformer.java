package unnamed;

// Stand-in for data transport's Transformer: turns an event into its payload. Nothing here calls it.

public interface Transformer {
}
