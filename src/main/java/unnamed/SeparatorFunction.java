package unnamed;

import android.telephony.SubscriptionInfo;

/**
 * One-argument blocks. kind 0: a SIM's subscription as text for the anti-theft log (carrier name,
 * else display name, else its id). kind 1: a domain's parent (the part after the first dot), null for
 * a name without a dot, so "a.b.com" gives "b.com", then "com", then null.
 */
public final class SeparatorFunction implements Function1 {
    public final int kind;

    public SeparatorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                SubscriptionInfo info = (SubscriptionInfo) arg;
                CharSequence name = info.getCarrierName();
                if (name == null || name.length() == 0) {
                    name = info.getDisplayName();
                }
                return name != null && name.length() > 0
                        ? name.toString()
                        : "SIM " + info.getSubscriptionId();
            }
            case 1: {
                String domain = (String) arg;
                int dot = domain.indexOf('.');
                if (dot < 0 || dot == domain.length() - 1) {
                    return null;
                }
                return domain.substring(dot + 1);
            }
            default:
                throw new IllegalStateException("SeparatorFunction kind " + kind);
        }
    }
}
