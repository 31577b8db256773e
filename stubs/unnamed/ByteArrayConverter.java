package unnamed;

// Stand-in for a generated object encoder of a type that carries no fields of its own (the registry's own
// type): its message has no fields, so nothing is written.

public final class ByteArrayConverter implements MessageEncoder {
    public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

    private ByteArrayConverter() {
    }

    @Override
    public void encode(Object value, EncoderContext context) {
    }
}
