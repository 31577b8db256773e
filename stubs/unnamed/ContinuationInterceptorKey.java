package unnamed;

// Stand-in for Kotlin's ContinuationInterceptor.Key: a context's dispatcher (a CoroutineDispatcher) is kept
// under INSTANCE.
public final class ContinuationInterceptorKey {
    public static final ContinuationInterceptorKey INSTANCE = new ContinuationInterceptorKey();

    private ContinuationInterceptorKey() {
    }
}
