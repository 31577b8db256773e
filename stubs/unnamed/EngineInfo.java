package unnamed;

import android.util.Log;

import java.util.List;

// Stand-in for Flutter's DartExecutor: carries the engine's messenger and runs a Dart entrypoint once.
// With no Dart here, running only records the entrypoint and its arguments.
public final class EngineInfo {
    public final MessageBus messenger = new MessageBus();
    public DartEntrypoint entrypoint;
    public List<String> entrypointArgs;

    public void execute(DartEntrypoint dartEntrypoint, List<String> args) {
        if (entrypoint != null) {
            Log.w("EngineInfo", "Attempted to run an entrypoint on an engine that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
        entrypointArgs = args;
    }
}
