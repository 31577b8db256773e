package unnamed;

// Stand-in for kotlinx's scope factories. Kind 6 is MainScope(): a job whose children fail alone
// (a child's failure does not cancel it) and the main-thread dispatcher. target holds the scope.
public final class ScopeHolder {
    public final Object target;

    public ScopeHolder(int kind) {
        switch (kind) {
            case 6:
                target = new ScopeImpl(new JobState(null).plus(Dispatchers.MAIN));
                break;
            default:
                throw new IllegalArgumentException("ScopeHolder kind " + kind);
        }
    }
}
