package unnamed;

// Stand-in for Flutter's DartExecutor.DartEntrypoint: the app bundle path and the Dart function to run.
public final class DartEntrypoint {
    public final String functionName;

    public DartEntrypoint(String bundlePath, String functionName) {
        this.functionName = functionName;
    }
}
