package unnamed;

// Stand-in for Flutter's DartExecutor: carries the engine's messenger and runs a Dart entrypoint once.
// With no Dart here, running only records the entrypoint.

import android.util.Log;

import java.util.List;

public final class EngineInfo {
    public final MessageBus messenger = new MessageBus();
    public DartEntrypoint entrypoint;

    public void execute(DartEntrypoint dartEntrypoint, List<String> args) {
        if (entrypoint != null) {
            Log.w("EngineInfo", "an entrypoint already runs on this engine; this one is ignored");
            return;
        }
        entrypoint = dartEntrypoint;
    }
}
