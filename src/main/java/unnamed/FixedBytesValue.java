/*
 * Hands ByteValueBase a copy of the first 25 bytes, zero-padded when shorter, while getBytes
 * returns the whole array as given.
 */
package unnamed;

import java.util.Arrays;

public final class FixedBytesValue extends ByteValueBase {
  public final byte[] bytes;

  public FixedBytesValue(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  public final byte[] getBytes() {
    return this.bytes;
  }
}
