package unnamed;

// Stand-in for Kotlin's function type of one argument.
public interface Function1 {
    Object invoke(Object arg);
}
