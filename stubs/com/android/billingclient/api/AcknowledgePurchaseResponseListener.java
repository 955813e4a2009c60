// Stand-in for Play Billing (AcknowledgePurchaseResponseListener): told the result of an acknowledgement.
package com.android.billingclient.api;

import d.c.a.a.g_2;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(g_2 billingResult);
}
