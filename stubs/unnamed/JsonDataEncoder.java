package unnamed;

// Stand-in for Firebase's built JSON DataEncoder: it carries the encoder set the JSON writer uses.

public final class JsonDataEncoder {
    public final JsonEncoders encoders;

    public JsonDataEncoder(JsonEncoders encoders) {
        this.encoders = encoders;
    }
}
