/*
 * Callback pair: one signals the purchase flow ended, the other its outcome.
 */
package app.callback;

public interface PurchaseCallback {

    void onPurchaseDone();
    void onPurchaseResult(boolean success);
}
