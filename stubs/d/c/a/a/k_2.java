// Stand-in for Play Billing (SkuDetailsParams): the product ids and type a details query asks for.
package d.c.a.a;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    final List<String> skus;
    final String skuType;

    private k_2(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    public static a c() {
        return new a();
    }

    public static class a {
        private List<String> skus = new ArrayList<>();
        private String skuType;

        public a b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public a c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * Builds with no type set; Play Billing throws IllegalArgumentException there.
         */
        public k_2 a() {
            return new k_2(skus, skuType);
        }
    }
}
