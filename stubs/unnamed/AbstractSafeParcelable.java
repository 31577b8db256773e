package unnamed;

// Stand-in for Play services' AbstractSafeParcelable: the same base as SafeParcelable.
public abstract class AbstractSafeParcelable extends SafeParcelable {
}
