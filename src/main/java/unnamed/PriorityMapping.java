package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Fixed mapping: DEFAULT is 0, VERY_LOW is 1, HIGHEST is 2; fromValue inverts toValue.
 */
public abstract class PriorityMapping {
  public static final SparseArray priorityByValue;
  public static final HashMap valueByPriority;

  static {
    HashMap hashMap = new HashMap();
    valueByPriority = hashMap;
    hashMap.put(Priority.DEFAULT, 0);
    hashMap.put(Priority.VERY_LOW, 1);
    hashMap.put(Priority.HIGHEST, 2);
    // The reverse index is built from the forward map so both directions always agree.
    priorityByValue = new SparseArray();
    Iterator priority = hashMap.keySet().iterator();
    while (priority.hasNext()) {
      Priority value = (Priority)priority.next();
      priorityByValue.append(((Integer)hashMap.get(value)).intValue(), value);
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
    // An unmapped priority yields 0 after the check call.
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
    // An unknown value yields null after the failure call.
    priority = null;
    Asserts.fail(BarStyleUtils.withValue("Unknown Priority for value ", value));
    return priority;
  }
}
