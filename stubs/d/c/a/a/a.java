// Stand-in for Play Billing (AcknowledgePurchaseParams): the token of the purchase to acknowledge.
package d.c.a.a;

public class a {
    final String purchaseToken;

    private a(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a a() {
            return new a(purchaseToken);
        }
    }
}
