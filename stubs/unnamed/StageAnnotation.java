package unnamed;

// Stand-in for a built @Protobuf (Stage) annotation value: a field number and an integer encoding.

import java.lang.annotation.Annotation;

public final class StageAnnotation implements Stage {
    private final int tag;
    private final Stage.IntEncoding intEncoding;

    public StageAnnotation(int tag) {
        this(tag, Stage.IntEncoding.DEFAULT);
    }

    public StageAnnotation(int tag, Stage.IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Stage.IntEncoding intEncoding() {
        return intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Stage.class;
    }
}
