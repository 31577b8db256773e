package unnamed;

// Stand-in for two small runtime helpers the compiled code calls:
// - stateName: the name of a tunnel state as the backend numbers them (1 DOWN, 2 TOGGLE, 3 UP);
// - node/step/register: nested type descriptions built once at class initialization (a type
//   around an inner description, a numbered step around an inner description), kept in a registry.

import java.util.ArrayList;
import java.util.List;

public final class ChainBuilder {
    private static final String[] STATE_NAMES = {"DOWN", "TOGGLE", "UP"};
    private static final List<ChainBuilder> REGISTERED = new ArrayList<>();

    /** The type of a node link, or null for a step link. */
    public final Class type;
    /** The step number of a step link, or 0 for a node link. */
    public final int step;
    /** The description inside this one (another link or a StageIndex). */
    public final Object inner;

    private ChainBuilder(Class type, int step, Object inner) {
        this.type = type;
        this.step = step;
        this.inner = inner;
    }

    /** The name of the tunnel state; anything but 2 (TOGGLE) and 3 (UP), such as no state yet, is DOWN. */
    public static String stateName(int state) {
        return state >= 1 && state <= 3 ? STATE_NAMES[state - 1] : STATE_NAMES[0];
    }

    public static ChainBuilder node(Class type, Object inner) {
        if (type == null || inner == null) throw new NullPointerException();
        return new ChainBuilder(type, 0, inner);
    }

    public static ChainBuilder step(Object inner, int step) {
        if (inner == null) throw new NullPointerException();
        return new ChainBuilder(null, step, inner);
    }

    public static ChainBuilder register(ChainBuilder chain) {
        synchronized (REGISTERED) {
            REGISTERED.add(chain);
        }
        return chain;
    }
}
