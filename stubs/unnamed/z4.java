package unnamed;

// Stand-in for data transport's stored TransportContext: a backend name, its extras and a priority.

public final class z4 {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public z4(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
