/*
 * Adapts a ResultSupplier to the Callable interface; call returns source.get() for every value of
 * kind, so kind never changes the result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DelegatingCallable implements Callable {
  public final ResultSupplier source;
  public final int kind;


  public DelegatingCallable(ResultSupplier source, int kind) {
    this.kind = kind;
    this.source = source;
  }
  @Override
  public final Object call() {
    switch (kind){
      case 0:
        return source.get();
      default:
        return source.get();
    }
  }
}
