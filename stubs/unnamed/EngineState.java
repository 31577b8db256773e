package unnamed;

// Stand-in for Flutter's activity delegate state: whether the host activity's engine came from the
// host (provided, already set up) rather than being built for it.
public final class EngineState {
    public boolean engineFromHost;
}
