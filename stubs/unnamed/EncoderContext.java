package unnamed;

// Stand-in for Firebase encoders' ObjectEncoderContext: what an object encoder writes its fields into.

import java.io.IOException;

public interface EncoderContext {
    EncoderContext add(FieldSpec field, Object value) throws IOException;

    EncoderContext addInt(FieldSpec field, int value) throws IOException;

    EncoderContext addLong(FieldSpec field, long value) throws IOException;
}
