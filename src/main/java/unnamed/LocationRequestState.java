package unnamed;

/** One theftLocate request: finished once it has been answered, so it is answered once. */
public final class LocationRequestState {
    public boolean finished;
}
