package unnamed;

// Stand-in for AndroidX window's Logger: where a failed check is reported in logging mode.

public interface NodeSource {
    void log(String message);
}
