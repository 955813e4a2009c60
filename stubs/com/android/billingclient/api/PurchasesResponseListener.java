// Stand-in for Play Billing (PurchasesResponseListener): told the purchases a query found.
package com.android.billingclient.api;

import d.c.a.a.g_2;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(g_2 billingResult, List<Purchase> purchases);
}
