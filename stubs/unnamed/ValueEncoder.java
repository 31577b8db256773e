package unnamed;

// Stand-in for Firebase encoders' ValueEncoder: writes one object as a single value into a ValueContext.

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, ValueContext context) throws IOException;
}
