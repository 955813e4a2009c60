// Stand-in for Play Billing (SkuDetailsResponseListener): told the product details a query found.
package com.android.billingclient.api;

import d.c.a.a.g_2;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(g_2 billingResult, List<SkuDetails> skuDetailsList);
}
