// Stand-in for protobuf's ProtoEnum: an enum constant with its own wire number.
package unnamed;

public interface NumberedEnum {
    int getNumber();
}
