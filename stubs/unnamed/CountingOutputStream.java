package unnamed;

// Stand-in for a counting output stream: discards what is written and counts the bytes. The int is the
// stream's kind; every kind counts.

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long count;

    public CountingOutputStream(int kind) {
    }

    @Override
    public void write(int b) {
        count++;
    }
}
