// Stand-in for AndroidX window's Logger: where a failed check is reported in logging mode.
package unnamed;

public interface NodeSource {
    void log(String message);
}
