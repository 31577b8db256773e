package unnamed;

// Stand-in for Play services' certificate data base: the hash comes from the first 25 bytes, given to
// the constructor, and two values are equal when their full bytes (getBytes) are.

import java.util.Arrays;

public abstract class ByteValueBase {
    private final int hash;

    protected ByteValueBase(byte[] prefix) {
        if (prefix.length != 25) {
            throw new IllegalArgumentException("prefix must be 25 bytes");
        }
        this.hash = Arrays.hashCode(prefix);
    }

    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteValueBase)) {
            return false;
        }
        ByteValueBase that = (ByteValueBase) other;
        return that.hash == hash && Arrays.equals(that.getBytes(), getBytes());
    }
}
