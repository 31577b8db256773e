// Stand-in for a built @Protobuf (Stage) annotation value: a field number and an integer encoding.
package unnamed;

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

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Stage)) {
            return false;
        }
        Stage stage = (Stage) other;
        return tag == stage.tag() && intEncoding == stage.intEncoding();
    }

    @Override
    public int hashCode() {
        // As the Annotation contract asks: the sum of (127 * member name hash) ^ member value hash.
        return ((127 * "tag".hashCode()) ^ tag) + ((127 * "intEncoding".hashCode()) ^ intEncoding.hashCode());
    }

    @Override
    public String toString() {
        return "@" + Stage.class.getName() + "(tag=" + tag + ", intEncoding=" + intEncoding + ")";
    }
}
