/*
 * Shared Resumable that always throws from resumeWith; loading it also registers a seven-node
 * ChainBuilder chain of Stage nodes.
 */
package unnamed;

public final class ThrowingResumer implements Resumable
{
    public static final ThrowingResumer INSTANCE;

    @Override
    public final void resumeWith(final Object o, final Object o2) {
        throw BarStyleUtils.unsupported(o);
    }

    static {
        final Class<Stage> marker = Stage.class;
        INSTANCE = new ThrowingResumer();

        // Built inside out: StageIndex(1) is innermost, then steps numbered 2 up to 7.
        ChainBuilder.register(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker, new StageIndex(1)),  2)),3)),  4)),5)),6)),7)));
    }
}
