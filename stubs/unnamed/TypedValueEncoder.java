package unnamed;

// Stand-in for a value encoder bound to one type: encode checks the value's type, then writes it through
// encodeValue.

import java.io.IOException;

public abstract class TypedValueEncoder<T> implements ValueEncoder {
    public final Class<T> type;

    protected TypedValueEncoder(Class<T> type) {
        this.type = type;
    }

    protected abstract void encodeValue(T value, ValueContext context) throws IOException;

    @Override
    public final void encode(Object value, ValueContext context) throws IOException {
        encodeValue(type.cast(value), context);
    }
}
