// Stand-in for Play Billing (SkuDetails): the details of one product; b() is its id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }
}
