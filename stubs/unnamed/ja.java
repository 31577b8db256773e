package unnamed;

// Stand-in for Kotlin's CoroutineScope: a() gives the scope's context.
public interface ja {
    qa a();
}
