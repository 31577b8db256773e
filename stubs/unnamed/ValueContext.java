/*
 * Writes at most one value per field: a second add throws. Kind 1 goes to a protobuf encoder, and
 * any other kind to a JSON writer.
 */
package unnamed;

// Stand-in for Firebase encoders' ValueEncoderContext: takes the one value a value encoder writes for the
// current field. Kind 1 writes it through a ProtobufDataEncoder, kind 2 through the JSON writer JsonValueObjectEncoderContext.

import java.io.IOException;

public final class ValueContext {
    public final EncoderContext owner;
    public final int kind;
    public boolean encoded;
    public FieldSpec field;
    public boolean skipDefault;

    public ValueContext(EncoderContext owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private void once() {
        if (encoded) {
            throw new EncodingException("a value was already written for this field");
        }
        encoded = true;
    }

    public ValueContext add(Object value) throws IOException {
        once();
        if (kind == 1) {
            ((ProtobufDataEncoder) owner).encodeObject(field, value, skipDefault);
        } else {
            ((JsonValueObjectEncoderContext) owner).writeValue(value);
        }
        return this;
    }

    public ValueContext add(int value) throws IOException {
        once();
        if (kind == 1) {
            ((ProtobufDataEncoder) owner).encodeInt(field, value, skipDefault);
        } else {
            ((JsonValueObjectEncoderContext) owner).writeValue(value);
        }
        return this;
    }

    public ValueContext add(long value) throws IOException {
        once();
        if (kind == 1) {
            ((ProtobufDataEncoder) owner).encodeLong(field, value, skipDefault);
        } else {
            ((JsonValueObjectEncoderContext) owner).writeValue(value);
        }
        return this;
    }
}
