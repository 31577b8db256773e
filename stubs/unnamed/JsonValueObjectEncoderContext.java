/*
 * Writes values as JSON through one JsonWriter: plain values, collections and maps directly, and
 * other types through the object encoder registered for their exact class, then a value encoder,
 * the enum name or the fallback, else JsonEncodingException; object encoders write their fields
 * back through add, so nested objects recurse into the same writer.
 */
package unnamed;

// Stand-in for Firebase's JSON ObjectEncoderContext: writes a value as JSON to the writer, objects through
// the registered object encoders (their fields become members), single values through value encoders.
// A type with no encoder goes to the fallback; with no fallback it fails with JsonEncodingException.

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class JsonValueObjectEncoderContext implements EncoderContext {
    public final Writer writer;
    private final JsonWriter json;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final MessageEncoder fallback;
    private final boolean ignoreNullValues;
    private final ValueContext valueContext = new ValueContext(this, 2);

    public JsonValueObjectEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, MessageEncoder fallback, boolean ignoreNullValues) {
        this.writer = writer;
        this.json = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes the top-level value. */
    public JsonValueObjectEncoderContext write(Object value) throws IOException {
        writeValue(value);
        return this;
    }

    /** Ends the document: pushes what the JSON writer holds to the writer. */
    public void flush() throws IOException {
        json.flush();
    }

    @Override
    public EncoderContext add(FieldSpec field, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        json.name(field.name);
        writeValue(value);
        return this;
    }

    @Override
    public EncoderContext addInt(FieldSpec field, int value) throws IOException {
        json.name(field.name);
        json.value(value);
        return this;
    }

    @Override
    public EncoderContext addLong(FieldSpec field, long value) throws IOException {
        json.name(field.name);
        json.value(value);
        return this;
    }

    void writeValue(Object value) throws IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof CharSequence) {
            json.value(value.toString());
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof byte[]) {
            json.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Collection) {
            json.beginArray();
            for (Object item : (Collection<?>) value) {
                writeValue(item);
            }
            json.endArray();
        } else if (value instanceof Map) {
            json.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new JsonEncodingException("map key is not a String: " + entry.getKey());
                }
                if (entry.getValue() == null && ignoreNullValues) {
                    continue;
                }
                json.name((String) entry.getKey());
                writeValue(entry.getValue());
            }
            json.endObject();
        } else {
            MessageEncoder objectEncoder = (MessageEncoder) objectEncoders.get(value.getClass());
            ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
            if (objectEncoder != null) {
                writeObject(objectEncoder, value);
            } else if (valueEncoder != null) {
                valueContext.encoded = false;
                valueEncoder.encode(value, valueContext);
            } else if (value instanceof Enum) {
                json.value(((Enum<?>) value).name());
            } else if (fallback != null) {
                writeObject(fallback, value);
            } else {
                throw new JsonEncodingException("no encoder registered for " + value.getClass().getCanonicalName());
            }
        }
    }

    private void writeObject(MessageEncoder encoder, Object value) throws IOException {
        json.beginObject();
        encoder.encode(value, this);
        json.endObject();
    }
}
