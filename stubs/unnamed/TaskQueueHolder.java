package unnamed;

// Stand-in for Play services' per-thread task queue: set by a thread that drains queued tasks in
// order (see ExecutorRunnable).

import java.util.Deque;

public final class TaskQueueHolder {
    public static final ThreadLocal<Deque> queue = new ThreadLocal<>();
}
