package unnamed;

// Stand-in for the encoders' default fallback: a type with no registered encoder cannot be encoded.

public final class DefaultFactory implements MessageEncoder {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    private DefaultFactory() {
    }

    @Override
    public void encode(Object value, EncoderContext context) {
        throw new EncodingException("no encoder registered for " + value.getClass().getCanonicalName());
    }
}
