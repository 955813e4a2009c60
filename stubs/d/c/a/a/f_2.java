// Stand-in for Play Billing (BillingFlowParams): the product a purchase flow is for.
package d.c.a.a;

import com.android.billingclient.api.SkuDetails;

public class f_2 {
    final SkuDetails skuDetails;

    private f_2(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a b() {
        return new a();
    }

    public static class a {
        private SkuDetails skuDetails;

        public a b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public f_2 a() {
            return new f_2(skuDetails);
        }
    }
}
