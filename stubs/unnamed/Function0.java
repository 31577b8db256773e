package unnamed;

// Stand-in for Kotlin's function type of no arguments: a block that can be called and gives a value.
public interface Function0 {
    Object invoke();
}
