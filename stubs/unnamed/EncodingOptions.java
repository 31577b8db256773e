// Stand-in for the options an event stream's encoder is made with; the stand-in has none to set.
package unnamed;

public final class EncodingOptions {
}
