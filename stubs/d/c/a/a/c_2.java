// Stand-in for Play Billing (BillingClient): connects with code 0, knows no purchase unless a test adds one
// (addPurchaseForTest), answers each product asked for, and ends every purchase flow as cancelled by the user.
// Results come on the main looper.
package d.c.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    // The purchases of the one account; every one is an in-app product.
    private static final List<Purchase> purchases = new ArrayList<>();

    private final j_2 purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private c_2(j_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static a e(Context context) {
        return new a();
    }

    // Is ready.
    public boolean c() {
        return ready;
    }

    // Start connection.
    public void i(e_2 listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.a(new g_2(0));
        });
    }

    // End connection.
    public void b() {
        ready = false;
    }

    // Acknowledge: marks the purchase with that token acknowledged (8 when there is none).
    public void a(d.c.a.a.a params, AcknowledgePurchaseResponseListener listener) {
        int code = 8;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.c().equals(params.purchaseToken)) {
                purchases.set(i, new Purchase(purchase.e().get(0), purchase.c(), purchase.b(), true));
                code = 0;
            }
        }
        g_2 result = new g_2(code);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    // Query purchases and query purchase history: both answer the purchases held.
    public void f(String skuType, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>(purchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new g_2(0), list));
    }

    public void g(String skuType, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>(purchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new g_2(0), list));
    }

    // Launch billing flow: the flow opens and the user cancels it (1).
    public g_2 d(Activity activity, f_2 params) {
        mainHandler.post(() -> purchasesUpdatedListener.a(new g_2(1), null));
        return new g_2(0);
    }

    // Query product details: one entry for each product id asked for.
    public void h(k_2 params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new g_2(0), list));
    }

    // Test hooks: the only way a purchase comes to exist.
    public static void addPurchaseForTest(String sku, boolean acknowledged) {
        purchases.add(new Purchase(sku, "token-" + (purchases.size() + 1), 1, acknowledged));
    }

    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    public static class a {
        private j_2 listener;

        // Enable pending purchases.
        public a b() {
            return this;
        }

        public a c(j_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
