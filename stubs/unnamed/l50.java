package unnamed;

// Stand-in for Play services' TaskExecutors: a is the main-thread executor.
public final class l50 {
    public static final a10 a = new a10();
}
