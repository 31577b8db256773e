package unnamed;

// Stand-in for Kotlin's ContinuationInterceptor.Key: a context's dispatcher (an ad) is kept
// under g.
public final class wf {
    public static final wf g = new wf();

    private wf() {
    }
}
