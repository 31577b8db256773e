package unnamed;

/**
 * Forwards events only to confirm the target is set; source and data are ignored.
 */
public final class TargetEventForwarder implements EventListener{
    public final EventTarget target;
    public TargetEventForwarder(EventTarget target){
        this.target = target;
    }
    @Override
    public final void onEvent(EventSource source, EventData data) {
        // Only checks that the target is present
        target.getClass();
    }
}
