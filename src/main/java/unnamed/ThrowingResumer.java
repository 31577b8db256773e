package unnamed;

/**
 * Resumable whose resumeWith always throws the exception built by BarStyleUtils.unsupported from
 * the first argument. Shared through INSTANCE.
 */
public final class ThrowingResumer implements Resumable
{
    public static final ThrowingResumer INSTANCE;

    @Override
    public final void resumeWith(final Object o, final Object o2) {
        throw BarStyleUtils.unsupported(o);
    }

    static {
        final Class<Stage> marker = Stage.class;
        final Class<Stage> marker2 = Stage.class;
        final Class<Stage> marker3 = Stage.class;
        final Class<Stage> marker4 = Stage.class;
        final Class<Stage> marker5 = Stage.class;
        final Class<Stage> marker6 = Stage.class;
        final Class<Stage> marker7 = Stage.class;
        INSTANCE = new ThrowingResumer();

        // Registers seven nested Stage nodes, with steps 2 to 7 around a base StageIndex(1). This
        // runs once, when the class initializes.
        ChainBuilder.register(ChainBuilder.node(marker7, ChainBuilder.step(ChainBuilder.node(marker6, ChainBuilder.step(ChainBuilder.node(marker5, ChainBuilder.step(ChainBuilder.node(marker4, ChainBuilder.step(ChainBuilder.node(marker3, ChainBuilder.step(ChainBuilder.node(marker2, ChainBuilder.step(ChainBuilder.node(marker, new StageIndex(1)),  2)),3)),  4)),5)),6)),7)));
    }
}
