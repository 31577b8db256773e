package unnamed;

// Stand-in for Firebase encoders' FieldDescriptor: a field's name and its annotations by annotation type
// (e.g. Stage, which gives the protobuf field number).

import java.util.Map;

public final class FieldSpec {
    public final String name;
    public final Map<Class<?>, Object> annotations;

    public FieldSpec(String name, Map annotations) {
        this.name = name;
        this.annotations = annotations;
    }
}
