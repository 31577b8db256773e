package unnamed;

import java.util.Map;

/** Today's foreground time: per package (ms, Long values) and the total (ms). */
public final class UsageTotals {
    public final Map byPackage;
    public final long total;

    public UsageTotals(Map byPackage, long total) {
        this.byPackage = byPackage;
        this.total = total;
    }
}
