/*
 * Keeps a two-way mapping between three Priority constants and the integers 0 to 2: DEFAULT 0,
 * VERY_LOW 1, HIGHEST 2, so fromValue(2) gives HIGHEST. toValue reads the HashMap, fromValue reads
 * the SparseArray built from it, and both pass unknown input to Asserts.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PriorityMapping {
  public static final SparseArray priorityByValue;
  public static final HashMap valueByPriority;

  static {
    HashMap hashMap = new HashMap();
    valueByPriority = hashMap;
    hashMap.put(Priority.DEFAULT, 0);
    hashMap.put(Priority.VERY_LOW, 1);
    hashMap.put(Priority.HIGHEST, 2);
    priorityByValue = new SparseArray();
    // The HashMap iterates in no fixed order, but SparseArray.append still keeps keys sorted when
    // one arrives out of order, and the three values are distinct, so none overwrites another.
    Iterator priorities = hashMap.keySet().iterator();
    while (priorities.hasNext()) {
      Priority priority = (Priority)priorities.next();
      priorityByValue.append(((Integer)hashMap.get(priority)).intValue(), priority);
    }
  }

  public static int toValue(Priority priority) {
    Integer num;
    HashMap hashMap = valueByPriority;
    Integer entry = (Integer)hashMap.get(priority);
    if (entry != null) {
      num = entry.intValue();
      return num;
    }
    // An unmapped priority throws in the check call; the 0 is never returned.
    num = 0;
    Asserts.throwIllegalState(priority, "PriorityMapping is missing known Priority value ");
    return num;
  }

  public static Priority fromValue(int value) {
    Priority priority;
    SparseArray sparseArray = priorityByValue;
    Priority entry = (Priority)sparseArray.get(value);
    if (entry != null) {
      priority = entry;
      return priority;
    }
    // An unknown value throws in the failure call; the null is never returned.
    priority = null;
    Asserts.fail(BarStyleUtils.withValue("Unknown Priority for value ", value));
    return priority;
  }
}
