/*
 * Calls the no-argument method name on receiver by reflection; unlike Kotlin's function
 * references, this stub throws for any other arity and ignores flags and kind.
 */
package unnamed;

// Stand-in for Kotlin's bound function reference (receiver::name): invoking it calls the method
// called name, declared on owner, on the receiver. Only references without arguments are made.

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BoundReference implements Function0 {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;

    public BoundReference(int arity, Object receiver, Class owner, String name, String signature,
                          int flags, int extraFlags, int kind) {
        if (arity != 0) throw new IllegalArgumentException("only references without arguments: " + signature);
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public Object invoke() {
        try {
            Method method = owner.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(receiver);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no method " + signature + " on " + owner.getName(), e);
        }
    }
}
