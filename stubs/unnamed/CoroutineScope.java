package unnamed;

// Stand-in for Kotlin's CoroutineScope: getCoroutineContext() gives the scope's context.
public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
