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
        final Class<Stage> marker2 = Stage.class;
        INSTANCE = new ThrowingResumerSimple();

        // Registers three nested Stage nodes with steps 2 and 3, once at class initialization.
        ChainBuilder.register(ChainBuilder.node(marker, ChainBuilder.step(ChainBuilder.node(marker2, ChainBuilder.step(ChainBuilder.node(marker2, new StageIndex(1)), 2)),3)));
    }
}
