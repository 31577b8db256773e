/*
 * Checks how ExecutorRunnable orders nested tasks. A task run inside another with the same int
 * argument waits until that one ends, while one run under a different argument (4 under 3) runs at
 * once. A throwing task's exception reaches its caller, and later tasks still run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExecutorRunnableTest {

    @Test
    public void queuedTasksStillRunAfterOneThrows() {
        List<String> ran = new ArrayList<>();
        new ExecutorRunnable(() -> {
            // Queued behind the first task: runs after it, not inside it.
            new ExecutorRunnable(() -> {
                new ExecutorRunnable(() -> ran.add("second"), 4).run();
                ran.add("first");
            }, 4).run();
            assertThrows(IllegalStateException.class, () -> new ExecutorRunnable(() -> {
                throw new IllegalStateException();
            }, 4).run());
            new ExecutorRunnable(() -> ran.add("after the failure"), 4).run();
        }, 3).run();
        // second was run before first was added, yet it comes after it, which proves it was
        // deferred.
        assertEquals(List.of("first", "second", "after the failure"), ran);
    }
}
