package unnamed;

// Stand-in for the options an event stream's encoder is made with; the stand-in has none to set.

public final class EncodingOptions {
}
