package unnamed;

// Stand-in for Kotlin's Job.Key: a context's job (a JobState) is kept under INSTANCE.
public final class JobKey {
    public static final JobKey INSTANCE = new JobKey();

    private JobKey() {
    }
}
