// Stand-in for Play Billing (Purchase): one purchase: b() state (1 purchased), c() token, e() product ids,
// f() acknowledged.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * Built from plain fields here; the library's Purchase parses purchase JSON and a signature.
     */
    public Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public int b() {
        return purchaseState;
    }

    public String c() {
        return purchaseToken;
    }

    public ArrayList<String> e() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public boolean f() {
        return acknowledged;
    }
}
