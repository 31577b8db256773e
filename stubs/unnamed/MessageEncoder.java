package unnamed;

// Stand-in for Firebase encoders' ObjectEncoder: writes one object's fields into an EncoderContext.

import java.io.IOException;

public interface MessageEncoder {
    void encode(Object value, EncoderContext context) throws IOException;
}
