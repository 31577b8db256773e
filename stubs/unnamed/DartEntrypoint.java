package unnamed;

// Stand-in for Flutter's DartExecutor.DartEntrypoint: the app bundle path and the Dart function to run.
public final class DartEntrypoint {
    public final String bundlePath;
    public final String functionName;

    public DartEntrypoint(String bundlePath, String functionName) {
        this.bundlePath = bundlePath;
        this.functionName = functionName;
    }

    @Override
    public String toString() {
        return bundlePath + ":" + functionName;
    }
}
