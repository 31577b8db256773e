/*
 * Writes objects in protobuf wire format to the current output stream. encodeObject picks an
 * encoding by runtime type. Strings and byte arrays are length-delimited, doubles and floats are
 * fixed little-endian, and other numbers and booleans go through encodeLong or encodeInt.
 * Collections repeat the field, and map entries become nested messages. Remaining types are tried
 * in order against registered object encoders, value encoders, enums and the fallback encoder.
 * Field numbers come from the Stage annotation on each FieldSpec. Nested messages are encoded
 * twice, once to measure and once to write, and output is swapped during the measuring pass, so
 * calls on one instance must not overlap.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufDataEncoder implements EncoderContext {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final FieldSpec KEY_FIELD;
    public static final FieldSpec VALUE_FIELD;
    public static final MapEntryEncoder DEFAULT_ENCODING = MapEntryEncoder.INSTANCE;
    public final HashMap valueEncoders;
    public final HashMap objectEncoders;
    public final MessageEncoder fallbackEncoder;
    /**
     * One shared writer serves every value-encoder call; encodeObject resets its state before each
     * use.
     */
    public final ValueContext nestedWriter = new ValueContext(this, 1);
    public OutputStream output;

    static {
        // Map entries use field number 1 for the key and 2 for the value, the protobuf map-entry
        // layout.
        HashMap keyProperties = MapUtils.singletonHashMap(Stage.class, new StageAnnotation(1));
        KEY_FIELD = new FieldSpec("key", CollectionUtils.unmodifiableCopy(keyProperties));
        HashMap valueProperties = MapUtils.singletonHashMap(Stage.class, new StageAnnotation(2));
        VALUE_FIELD = new FieldSpec("value", CollectionUtils.unmodifiableCopy(valueProperties));
    }

    public ProtobufDataEncoder(
            ByteArrayOutputStream outputStream,
            HashMap objectEncoders,
            HashMap valueEncoders,
            MessageEncoder fallback) {
        this.output = outputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallback;
    }

    /**
     * Missing annotation throws EncodingException instead of writing a field with no number.
     */
    public static int getFieldNumber(FieldSpec field) {
        Stage annotation = (Stage) field.annotations.get(Stage.class);
        if (annotation != null) {
            return annotation.tag();
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    @Override
    public final EncoderContext add(FieldSpec field, Object obj) throws IOException {
        encodeObject(field, obj, true);
        return this;
    }

    /**
     * When omitSubMessageIfEmpty is true, default values are skipped: an empty string or byte
     * array, 0.0, zero, false, or a nested message of zero length. Null is skipped in every case.
     * Collection items and map entries pass false, so zero-valued elements are still written.
     */
    public final void encodeObject(FieldSpec field, Object value, boolean omitSubMessageIfEmpty) throws IOException {
        if (value == null) {
            return;
        }
        if (value instanceof CharSequence) {
            if (omitSubMessageIfEmpty) {
                CharSequence sequence = (CharSequence) value;
                if (sequence.length() == 0) {
                    return;
                }
            }
            // The key is tag << 3 | wire type, where type 2 means length-delimited. For tag 3 and
            // "hi", this writes 26, then 2, then the two UTF-8 bytes.
            writeVarInt32(getFieldNumber(field) << 3 | 2);
            byte[] utf8Bytes = value.toString().getBytes(UTF8);
            writeVarInt32(utf8Bytes.length);
            output.write(utf8Bytes);
            return;
        }
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                encodeObject(field, item, false);
            }
            return;
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                encodeNested(DEFAULT_ENCODING, field, entry, false);
            }
            return;
        }
        if (value instanceof Double) {
            double doubleVal = (Double) value;
            // -0.0 == 0.0 is true in Java, so negative zero is also omitted.
            if (omitSubMessageIfEmpty && doubleVal == 0.0) {
                return;
            }
            // Wire type 1 is a fixed 64-bit value.
            writeVarInt32(getFieldNumber(field) << 3 | 1);
            output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleVal).array());
            return;
        }
        if (value instanceof Float) {
            float floatVal = (Float) value;
            if (omitSubMessageIfEmpty && floatVal == 0.0f) {
                return;
            }
            // Wire type 5 is a fixed 32-bit value.
            writeVarInt32(getFieldNumber(field) << 3 | 5);
            output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatVal).array());
            return;
        }
        // This check comes after Double and Float so those are not truncated. Every other Number,
        // such as Integer or Long, is converted through longValue.
        if (value instanceof Number) {
            long longVal = ((Number) value).longValue();
            encodeLong(field, longVal, omitSubMessageIfEmpty);
            return;
        }
        if (value instanceof Boolean) {
            boolean boolVal = (Boolean) value;
            encodeInt(field, boolVal ? 1 : 0, omitSubMessageIfEmpty);
            return;
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (omitSubMessageIfEmpty && bytes.length == 0) {
                return;
            }
            writeVarInt32(getFieldNumber(field) << 3 | 2);
            writeVarInt32(bytes.length);
            output.write(bytes);
            return;
        }
        // The lookup uses the exact runtime class, so a subclass without its own entry falls
        // through to the next case.
        MessageEncoder objectEncoder = (MessageEncoder) objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, field, value, omitSubMessageIfEmpty);
            return;
        }
        ValueEncoder valueEncoder = (TypedValueEncoder) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            ValueContext writer = this.nestedWriter;
            // Resets the shared writer so state from a previous value does not leak into this one.
            writer.encoded = false;
            writer.field = field;
            writer.skipDefault = omitSubMessageIfEmpty;
            valueEncoder.encode(value, writer);
            return;
        }
        if (value instanceof NumberedEnum) {
            // Enums always pass true, so a constant numbered 0 is omitted even inside a
            // collection.
            encodeInt(field, ((NumberedEnum) value).getNumber(), true);
            return;
        }
        if (value instanceof Enum) {
            encodeInt(field, ((Enum<?>) value).ordinal(), true);
            return;
        }
        encodeNested(this.fallbackEncoder, field, value, omitSubMessageIfEmpty);
    }

    /**
     * The annotation's intEncoding ordinal selects the form: 0 is a plain varint, 1 is zigzag, 2
     * is fixed 32-bit, and any other ordinal writes nothing. A negative int in plain form takes
     * five bytes, because writeVarInt32 shifts without sign.
     */
    public final void encodeInt(FieldSpec field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Stage annotation = (Stage) field.annotations.get(Stage.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        int encoding = annotation.intEncoding().ordinal();
        if (encoding == 0) {
            writeVarInt32(annotation.tag() << 3);
            writeVarInt32(value);
        } else if (encoding == 1) {
            // Zigzag encoding for signed values.
            writeVarInt32(annotation.tag() << 3);
            // (v + v) ^ (v >> 31) maps signed to unsigned. For example, 1 becomes 2, -1 becomes
            // (-2) ^ (-1) = 1, and -2 becomes 3, so small magnitudes stay short.
            writeVarInt32((value + value) ^ (value >> 31));
        } else {
            if (encoding != 2) {
                return;
            }
            writeVarInt32((annotation.tag() << 3) | 5);
            output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }
    }

    @Override
    public final EncoderContext addInt(FieldSpec field, int value) throws IOException {
        encodeInt(field, value, true);
        return this;
    }

    @Override
    public final EncoderContext addLong(FieldSpec field, long value) throws IOException {
        encodeLong(field, value, true);
        return this;
    }

    /**
     * Mirrors encodeInt with 64-bit values: the same ordinal choice, with wire type 1 for the
     * fixed form.
     */
    public final void encodeLong(FieldSpec field, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Stage annotation = (Stage) field.annotations.get(Stage.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        int encoding = annotation.intEncoding().ordinal();
        if (encoding == 0) {
            writeVarInt32(annotation.tag() << 3);
            writeVarInt64(value);
        } else if (encoding == 1) {
            // Zigzag encoding for signed values.
            writeVarInt32(annotation.tag() << 3);
            // The 64-bit zigzag: -1 gives (-1) ^ (-2) = 1, and 3 gives 6.
            writeVarInt64((value >> 63) ^ (value + value));
        } else {
            if (encoding != 2) {
                return;
            }
            writeVarInt32((annotation.tag() << 3) | 1);
            output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
        }
    }

    /**
     * The first pass runs the encoder against a CountingOutputStream to learn the byte length the
     * prefix needs. The second pass writes the real bytes, so the encoder must produce identical
     * output both times.
     */
    public final void encodeNested(MessageEncoder encoder, FieldSpec field, Object value, boolean omitSubMessageIfEmpty) throws IOException {
        // The message is encoded once into a counting stream to learn its length prefix.
        CountingOutputStream countingStream = new CountingOutputStream(1);
        countingStream.count = 0L;
        long size;
        try {
            OutputStream previousOutput = this.output;
            this.output = countingStream;
            try {
                encoder.encode(value, this);
            } finally {
                // Restoring in finally ensures a throwing encoder cannot leave later writes going
                // to the counting stream.
                this.output = previousOutput;
            }
            size = countingStream.count;
        } catch (Throwable headerError) {
            try {
                countingStream.close();
            } catch (Throwable closeError) {
                try {
                    Object[] args = {closeError};
                    Class<?>[] argTypes = {Throwable.class};
                    Throwable.class.getDeclaredMethod("addSuppressed", argTypes).invoke(headerError, args);
                } catch (Exception ignore) {
                }
            }
            throw headerError;
        }
        countingStream.close();
        // An empty nested message is dropped only when the flag is set; map entries pass false, so
        // an empty entry still writes its key and a zero length.
        if (omitSubMessageIfEmpty && size == 0) {
            return;
        }
        writeVarInt32(getFieldNumber(field) << 3 | 2);
        writeVarInt64(size);
        encoder.encode(value, this);
    }

    /**
     * Emits seven bits per byte, low bits first, with the high bit set on every byte except the
     * last. For 300, this writes 172 (44 | 128) and then 2. The unsigned shift ensures negative
     * values end after five bytes.
     */
    public final void writeVarInt32(int value) throws IOException {
        while ((value & -128) != 0) {
            output.write((value & 127) | 128);
            value >>>= 7;
        }
        output.write(value & 127);
    }

    /**
     * The 64-bit form of the same loop; a negative long takes ten bytes.
     */
    public final void writeVarInt64(long value) throws IOException {
        while ((value & -128) != 0) {
            output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        output.write(((int) value) & 127);
    }
}
