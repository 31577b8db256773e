package unnamed;

// Stand-in for Firebase encoders' @Protobuf annotation: a field's protobuf number (tag) and how its integers
// are written (plain varint, zigzag varint, or fixed width).

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Stage {
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    enum IntEncoding {
        DEFAULT,
        SIGNED,
        FIXED
    }
}
