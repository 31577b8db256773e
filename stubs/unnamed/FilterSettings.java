package unnamed;

// Stand-in for a library's settings object carried by FilterException.

public class FilterSettings {
}
