package unnamed;

// Stand-in for data transport's BatchedLogRequest: the log requests one upload sends.

import java.util.List;

public final class BatchedLogRequest {
    public final List logRequests;

    public BatchedLogRequest(List logRequests) {
        this.logRequests = logRequests;
    }
}
