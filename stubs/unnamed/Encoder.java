package unnamed;

// Stand-in for data transport's Transport: the sender of one named event stream, bound to a transport
// context, an encoding and a transformer.

public final class Encoder {
    public final TransportContext transportContext;
    public final String name;
    public final Encoding encoding;
    public final EncodingOptions encodingOptions;
    public final Transformer transformer;

    public Encoder(TransportContext transportContext, String name, Encoding encoding, EncodingOptions encodingOptions,
                   Transformer transformer) {
        this.transportContext = transportContext;
        this.name = name;
        this.encoding = encoding;
        this.encodingOptions = encodingOptions;
        this.transformer = transformer;
    }
}
