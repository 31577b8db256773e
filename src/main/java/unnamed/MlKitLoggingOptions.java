/*
 * Carries no state: every instance equals every other, shares one fixed hash code and prints the
 * same fixed description, so instances are interchangeable as keys.
 */
package unnamed;

public final class MlKitLoggingOptions {

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (other instanceof MlKitLoggingOptions) return true;
    return false;
  }

  @Override
  public final int hashCode() {
    return -228219804;
  }

  @Override
  public final String toString() {
    return "MLKitLoggingOptions{"
        + "libraryName="
        + "common"
        + ", "
        + "enableFirelog="
        + true
        + ", "
        + "firelogEventType="
        + 1
        + "}";
  }
}
