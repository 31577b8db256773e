package unnamed;

// Stand-in for Play Billing's ProductDetails: a subscription product and its offers, one per base plan.

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    public final String productId;
    public final List<Offer> offers = new ArrayList<>();

    public ProductDetails(String productId, List<String> basePlanIds) {
        this.productId = productId;
        for (String basePlanId : basePlanIds) {
            offers.add(new Offer(basePlanId, productId + ":" + basePlanId));
        }
    }

    /** One subscription offer: its base plan and the token a purchase flow is launched with. */
    public static final class Offer {
        public final String basePlanId;
        public final String offerToken;

        public Offer(String basePlanId, String offerToken) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
        }
    }

    /** Receives the answer to BillingClientImpl.queryProductDetails: the product, or null when it is not offered. */
    public interface Listener {
        void onProductDetailsResponse(BillingResult result, ProductDetails details);
    }
}
