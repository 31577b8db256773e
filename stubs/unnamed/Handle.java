package unnamed;

// Stand-in for kotlinx's DisposableHandle: a registration that detach() takes back.
public interface Handle {
    void detach();
}
