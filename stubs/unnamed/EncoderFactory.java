package unnamed;

// Stand-in for data transport's TransportFactory interface: makes a sender (Encoder) for a named event
// stream in one encoding.

public interface EncoderFactory {
    Encoder createEncoder(String name, Encoding encoding, EncodingOptions encodingOptions);
}
