/*
 * Tests the immutable set and list types by building them directly. The hashed set is built from a
 * table laid out with the same probing its lookups use, the list from a backing array plus a
 * length, and sub-lists as views over that array. The tests check lookup across the table end, Set
 * and List equality, order, bounds, and how nested views point back to the source.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmutableCollectionsTest {

    /** A set laid out as the table expects: each element at its smeared hash, or the next free slot. */
    private static HashedImmutableSet setOf(int tableSize, Object... elements) {
        // tableSize must be a power of two, since tableSize - 1 serves as the index mask; the set
        // is given that mask, not the size.
        Object[] table = new Object[tableSize];
        // The sum of element hashes, which is the value Set.hashCode must return.
        int hashSum = 0;
        for (Object element : elements) {
            hashSum += element.hashCode();
            int slot = 0x1b873593 * Integer.rotateLeft(element.hashCode() * 0xcc9e2d51, 15);
            // Linear probing: a taken slot moves the element on, and the mask wraps past the table
            // end to 0.
            while (table[slot & (tableSize - 1)] != null) {
                slot++;
            }
            table[slot & (tableSize - 1)] = element;
        }
        return new HashedImmutableSet(hashSum, tableSize - 1, elements.length, elements, table);
    }

    @Test
    public void hashedSetFindsCollidingElementsAcrossTheTableEnd() {
        // 1 and 9 share slot 5; 3 and 11 share slot 7, so 11 wraps round to slot 0.
        HashedImmutableSet set = setOf(8, 1, 9, 3, 11);
        for (int present : new int[]{1, 9, 3, 11}) {
            assertTrue("contains " + present, set.contains(present));
        }
        // Absent values include a string that prints like a present number, and null.
        for (Object absent : new Object[]{17, 12, 5, "1", null}) {
            assertFalse("contains " + absent, set.contains(absent));
        }
        assertFalse(HashedImmutableSet.EMPTY.contains(1));
        assertEquals(0, HashedImmutableSet.EMPTY.size());
    }

    @Test
    public void hashedSetIsASetInInsertionOrder() {
        HashedImmutableSet set = setOf(8, "c", "a", "b");
        HashSet<Object> same = new HashSet<>(Arrays.asList("a", "b", "c"));
        // Equality holds both ways with a HashSet, and hashCode matches, as the Set contract
        // requires.
        assertEquals(same, set);
        assertEquals(set, same);
        assertEquals(same.hashCode(), set.hashCode());
        assertNotEquals(set, new HashSet<>(Arrays.asList("a", "b")));
        // The elements array keeps insertion order, unlike the table.
        assertEquals(Arrays.asList("c", "a", "b"), set.asList());
        assertArrayEquals(new Object[]{"c", "a", "b"}, set.toArray());
        assertArrayEquals(new String[]{"c", "a", "b"}, set.toArray(new String[0]));
        ListIterator<?> it = set.getListIterator();
        assertEquals("c", it.next());
        assertEquals("a", it.next());
        assertEquals("a", it.previous());
        assertThrows(UnsupportedOperationException.class, () -> set.add("d"));
    }

    @Test
    public void subListStaysInsideItsView() {
        // Only the first 5 entries belong to the list; the sixth lies outside it.
        ImmutableList list = ImmutableList.ofArray(5, new Object[]{"a", "b", "c", "d", "e", "unused"});
        ImmutableList sub = list.subList(1, 4);
        assertEquals(Arrays.asList("b", "c", "d"), sub);
        assertEquals("d", sub.get(2));
        // index 3 would be "e" in the source, but lies outside the view
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(-1));
        // The view's size of 3 bounds nested sub-lists too.
        assertThrows(IndexOutOfBoundsException.class, () -> sub.subList(2, 4));
        assertEquals(2, sub.indexOf("d"));
        assertEquals(-1, sub.indexOf("e"));
        assertArrayEquals(new Object[]{"b", "c", "d"}, sub.toArray());
        assertArrayEquals(new String[]{"b", "c", "d"}, sub.toArray(new String[0]));
    }

    @Test
    public void subListOfSubListIsOneLevelOverTheSource() {
        ImmutableList list = ImmutableList.ofArray(5, new Object[]{"a", "b", "c", "d", "e"});
        // A sub-list of a sub-list points at the original list, with the offsets added (1 + 1 =
        // 2), so its array range runs from 2 to 4.
        ImmutableSubList sub = (ImmutableSubList) list.subList(1, 4);
        ImmutableSubList inner = (ImmutableSubList) sub.subList(1, 3);
        assertSame(list, inner.source);
        assertEquals(2, inner.offset);
        assertEquals(Arrays.asList("c", "d"), inner);
        assertEquals(2, inner.getArrayStart());
        assertEquals(4, inner.getArrayEnd());
        assertArrayEquals(new Object[]{"c", "d"}, inner.toArray(new Object[0]));
        // An empty range at the view's end is allowed.
        List<?> empty = sub.subList(3, 3);
        assertTrue(empty.isEmpty());
        assertFalse(empty.iterator().hasNext());
    }
}
