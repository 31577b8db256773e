/*
 * Creates encoders bound to one transport context and transformer, accepting only encodings from a
 * fixed supported set and rejecting any other with IllegalArgumentException.
 */
package unnamed;

import java.util.Set;

public final class TransportFactory implements EncoderFactory {
    public final Set supportedEncodings;
    public final TransportContext transportContext;
    public final Transformer transformer;

    public TransportFactory(Set supportedEncodings,
                            TransportContext transportContext,
                            Transformer transformer) {
        this.supportedEncodings = supportedEncodings;
        this.transportContext = transportContext;
        this.transformer = transformer;
    }

    public final Encoder createEncoder(String name,
                                       Encoding encoding,
                                       EncodingOptions encodingOptions) {
        // Membership uses the set's own lookup, so Encoding equality decides which encodings pass.
        if (!supportedEncodings.contains(encoding)) {
            Object arg0 = encoding;
            Object arg1 = supportedEncodings;
            String error = String.format(
                    "%s is not supported byt this factory. Supported encodings are: %s.",
                    new Object[]{arg0, arg1});
            // The message lists the rejected encoding followed by the whole supported set.
            throw new IllegalArgumentException(error);
        } else {
            // Each call builds a new Encoder, all sharing this factory's context and transformer.
            Encoder encoder = new Encoder(transportContext,
                    name,
                    encoding,
                    encodingOptions,
                    transformer);

            return encoder;
        }
    }
}
