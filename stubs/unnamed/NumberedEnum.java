package unnamed;

// Stand-in for protobuf's ProtoEnum: an enum constant with its own wire number.

public interface NumberedEnum {
    int getNumber();
}
