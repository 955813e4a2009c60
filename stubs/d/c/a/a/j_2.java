// Stand-in for Play Billing (PurchasesUpdatedListener): told how each purchase flow ended.
package d.c.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface j_2 {
    void a(g_2 billingResult, List<Purchase> purchases);
}
