/*
 * Shared Resumable that always throws from resumeWith; loading it also registers a three-node
 * ChainBuilder chain of Stage nodes.
 */
package unnamed;

public final class ThrowingResumerSimple implements Resumable
{
    public static final ThrowingResumerSimple INSTANCE;

    @Override
    public final void resumeWith(final Object o, final Object o2) {
        throw BarStyleUtils.unsupported(o);
    }

    static {
        final Class<Stage> marker = Stage.class;
        INSTANCE = new ThrowingResumerSimple();

        // Built inside out: StageIndex(1) is innermost, then steps 2 and 3.
        ChainBuilder.register(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, new StageIndex(1)), 2)),3)));
    }
}
