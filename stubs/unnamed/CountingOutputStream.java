// Stand-in for a counting output stream: discards what is written and counts the bytes. The int is the
// stream's kind; every kind counts.
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public final int kind;
    public long count;

    public CountingOutputStream(int kind) {
        this.kind = kind;
    }

    @Override
    public void write(int b) {
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        count += len;
    }
}
