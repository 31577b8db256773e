package unnamed;

// Stand-in for AndroidX customview's AbsSavedState.EMPTY_STATE: the one empty saved state
// (SavedStateBase.NONE), read back through SavedStateBase's CREATOR.

public final class EmptySavedState extends SavedStateBase {
    EmptySavedState() {
        super();
    }
}
