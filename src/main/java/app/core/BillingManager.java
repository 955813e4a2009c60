/*
 * Tracks whether one in-app product is owned, stores that through AppPrefs.setPurchased and
 * reports grant, revoke and product details to a BillingListener on the UI thread. The constructor
 * builds the client with this object as its j_2 callback and, when c() is false, calls i(). A
 * result code of 0 in that callback runs queryInAppPurchases(), whose two chained queries end in
 * handlePurchases(). If no entry matches, premium is revoked and product details are requested for
 * the listener. launchPurchaseFlow() starts a purchase whose results come back through a(). After
 * endConnection() the client is null and later billing calls are skipped.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import d.c.a.a.c_2;
import d.c.a.a.f_2;
import d.c.a.a.g_2;
import d.c.a.a.j_2;
import d.c.a.a.k_2;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingManager implements j_2 {
    public final AppCompatActivity activity;
    /**
     * Set to null by endConnection(). Every method other than the constructor that calls the
     * client checks isDisconnected() first.
     */
    public c_2 billingClient;
    public final AppPrefs prefs;
    /**
     * May be null, either never set or cleared by endConnection(). The notify helpers check it at
     * the moment they run.
     */
    public BillingListener listener;

    public interface BillingListener {
        void onPremiumRevoked();
        void onSkuDetailsLoaded(SkuDetails details);
        void onPremiumGranted();
    }

    public BillingManager(AppCompatActivity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        prefs = AppPrefs.getInstance();
        billingClient = c_2.e(activity).b().c(this).a();
        if (!billingClient.c()) {
            billingClient.i(new d.c.a.a.e_2() {
                @Override
                public void a(g_2 billingResult) {
                    // Only a result code of 0 leads on to the purchase query. Any other code, and
                    // the second callback method, leave the stored state unchanged.
                    if (billingResult.a() == 0) {
                        onBillingReady();
                    }
                }

                @Override
                public void b() {

                }
            });
        }
    }

    private void onBillingReady() {
        queryInAppPurchases();
    }

    private void notifySkuDetails(final SkuDetails skuDetails) {
        if (listener != null) {
            listener.onSkuDetailsLoaded(skuDetails);
        }
    }

    private void notifyGranted() {
        if (listener != null) {
            listener.onPremiumGranted();
        }
    }

    private void notifyRevoked() {
        if (listener != null) {
            listener.onPremiumRevoked();
        }
    }

    /**
     * The preference is written on the calling thread at once, while the listener hears about it
     * later on the UI thread.
     */
    public final void revokePremium() {
        prefs.setPurchased(false);
        activity.runOnUiThread(this::notifyRevoked);
    }

    public final void grantPremium() {
        prefs.setPurchased(true);
        activity.runOnUiThread(this::notifyGranted);
    }

    /**
     * Premium is granted only here, once the acknowledgment answers with code 0. Any other code
     * leaves the stored flag as it was.
     */
    private void onAcknowledged(g_2 billingResult) {
        int responseCode = billingResult.a();
        if (responseCode == 0) {
            grantPremium();
        }
    }

    public void acknowledgePurchase(Purchase purchase) {
        d.c.a.a.a acknowledgePurchaseParams = d.c.a.a.a.b()
                .b(purchase.c())
                .a();
        if (!isDisconnected())
            billingClient.a(acknowledgePurchaseParams, this::onAcknowledged);
    }

    public final void queryInAppPurchases() {
        if (!isDisconnected())
            billingClient.f("inapp", this::onInappQueried);
    }

    /**
     * The list passed to this callback is not read. On code 0 a second query, g(), supplies the
     * list that onPurchasesFetched checks.
     */
    private void onInappQueried(g_2 billingResult, List purchasesList) {
        int responseCode = billingResult.a();
        if (responseCode == 0) {
            if (!isDisconnected()) {
                billingClient.g("inapp", this::onPurchasesFetched);
            }
        }
    }

    private void onPurchasesFetched(g_2 billingResult, List purchasesList) {
        boolean purchased = false;
        int responseCode = billingResult.a();
        if (responseCode == 0) {
            purchased = handlePurchases(purchasesList);
        }
        // A nonzero code and a list with no matching entry have the same effect. Both clear the
        // stored premium and load product details so the listener can offer the purchase again.
        if (!purchased) {
            revokePremium();
            querySkuDetails();
        }
    }

    public boolean isDisconnected() {
        return (billingClient == null);
    }

    public boolean isConnected() {
        if (isDisconnected()) return false;
        else return billingClient.c();
    }

    /**
     * Callback for purchase updates. The boolean from handlePurchases is dropped, so unlike
     * onPurchasesFetched nothing is revoked here when no entry matches.
     */
    @Override
    public void a(g_2 billingResult, List<Purchase> list) {
        int responseCode = billingResult.a();
        if (responseCode == 0) {
            handlePurchases(list);
        }
    }

    /**
     * Stops at the first entry whose b() is 1 and whose e() contains the product id. If that
     * entry's f() is false it is acknowledged first; otherwise premium is granted at once.
     */
    public final boolean handlePurchases(List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0) {
            for (Iterator ite = purchases.iterator(); ite.hasNext();) {
                Purchase purchase = (Purchase) ite.next();
                if (purchase.b() == 1) {
                    if (purchase.e().contains("com.norralin.all.pdf")) {
                        if (purchase.f() == false) {
                            acknowledgePurchase(purchase);
                        } else {
                            grantPremium();
                        }
                        // Returns true even while the acknowledgment is still pending, so the
                        // caller does not revoke. The grant itself waits for onAcknowledged.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void launchPurchaseFlow(SkuDetails skuDetails) {
        if (!isDisconnected()) {
            f_2 flowParams = f_2.b()
                    .b(skuDetails)
                    .a();
            billingClient.d(activity, flowParams);
        }
    }

    public void querySkuDetails() {
        if (!isDisconnected()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("com.norralin.all.pdf");
            k_2.a params = k_2.c();
            params.b(skuList).c("inapp");
            billingClient.h(params.a(), this::onSkuDetailsFetched);
        }
    }

    private void onSkuDetailsFetched(g_2 billingResult, List skuDetailsList) {
        int responseCode = billingResult.a();
        // An empty or null list, or a nonzero code, sends nothing to the listener.
        if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
            final SkuDetails skuDetails = findProperSkuDetails((List<SkuDetails>)skuDetailsList);
            activity.runOnUiThread(() -> notifySkuDetails(skuDetails));
        }
    }

    /**
     * Returns null when no entry's b() equals the product id, and the listener then receives null.
     */
    private SkuDetails findProperSkuDetails(List<SkuDetails> list) {
        SkuDetails matched = null;
        for(SkuDetails details : list) {
            if (details == null) continue;
            String sku = details.b();
            if (sku.equals("com.norralin.all.pdf")) {
                matched = details;
                break;
            }
        }
        return matched;
    }

    public void endConnection() {
        if (isDisconnected()) return;
        // The listener is cleared first, so notify tasks already queued through runOnUiThread find
        // it null and do nothing.
        listener = null;
        if (billingClient.c()) {
            billingClient.b();
        }
        billingClient = null;
    }
}
