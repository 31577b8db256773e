package unnamed;

// Stand-in for data transport's BatchedLogRequest: the log requests (a) one upload sends.

import java.util.List;

public final class c4 {
    public final List a;

    public c4(List logRequests) {
        this.a = logRequests;
    }
}
