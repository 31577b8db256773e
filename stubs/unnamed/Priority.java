package unnamed;

// Stand-in for data transport's Priority of an event.

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
