package unnamed;

// Stand-in for Kotlin's Iterable helpers: copies, sorting, taking a prefix, joining to text.

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class IterableUtil {
    /**
     * Joins the elements with separator between them, inside prefix and postfix. transform, when
     * given, turns each element into text. defaults has a bit set for each argument left at its
     * default: 2 prefix (""), 4 postfix (""), 32 transform (the element as text); separator is 1.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Function1 transform, int defaults) {
        if ((defaults & 1) != 0 || separator == null) separator = ", ";
        if ((defaults & 2) != 0 || prefix == null) prefix = "";
        if ((defaults & 4) != 0 || postfix == null) postfix = "";
        if ((defaults & 32) != 0) transform = null;
        StringBuilder sb = new StringBuilder(prefix);
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) sb.append(separator);
            Object text = transform != null ? transform.invoke(item) : item;
            if (text instanceof Character) {
                sb.append(((Character) text).charValue());
            } else {
                sb.append(text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
            }
        }
        return sb.append(postfix).toString();
    }

    /** A new list of the elements in natural order. */
    public static List sorted(Iterable items) {
        List list = snapshot(items);
        Collections.sort(list);
        return list;
    }

    /** A new list of the elements ordered by comparator; equal elements keep their order. */
    public static List sortedWith(Iterable items, Comparator comparator) {
        List list = snapshot(items);
        list.sort(comparator);
        return list;
    }

    /** A new set of the elements in their first-seen order. */
    public static Set toSet(Iterable items) {
        LinkedHashSet set = items instanceof Collection
                ? new LinkedHashSet(JsonMapFactory.mapCapacity(((Collection) items).size())) : new LinkedHashSet();
        for (Object item : items) set.add(item);
        return set;
    }

    /** A new list of the elements, so the source can change while the copy is walked. */
    public static List snapshot(Iterable items) {
        if (items instanceof Collection) return new ArrayList((Collection) items);
        ArrayList list = new ArrayList();
        for (Object item : items) list.add(item);
        return list;
    }

    /** A new list of the first count elements (all of them when there are fewer). */
    public static List limit(int count, Iterable items) {
        if (count < 0) throw new IllegalArgumentException("negative count " + count);
        ArrayList list = new ArrayList();
        Iterator it = items.iterator();
        while (list.size() < count && it.hasNext()) list.add(it.next());
        return list;
    }
}
