/*
 * Holds a suspended call's state: resume stores the result, sets the top bit of label, then calls
 * CoroutineSingletons.execute with itself.
 */
package unnamed;

public final class ContinuationState extends Consumer {
    public ContinuationState(ContinuationBase completion) {
        super(completion);
    }
    public Delegate delegate;
    public Object result;
    public int label;

    
    @Override
    public final Object resume(Object inv) {
        this.result = inv;
        this.label |= Integer.MIN_VALUE;
        return CoroutineSingletons.execute(null,null,this);
    }
}
