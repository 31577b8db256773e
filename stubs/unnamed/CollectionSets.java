package unnamed;

// Stand-in for Kotlin's listOf and for reading a folder's entry names into a list.

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class CollectionSets {
    /** A fixed-size list of the given elements, in order. */
    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return elements.length == 0 ? (List<T>) EmptyList.INSTANCE : Arrays.asList(elements);
    }

    /** The names of the entries in the folder at path; empty when it can't be listed. */
    public static List<String> fileNames(String path) {
        String[] names = new File(path).list();
        return names == null ? (List<String>) EmptyList.INSTANCE : Arrays.asList(names);
    }
}
