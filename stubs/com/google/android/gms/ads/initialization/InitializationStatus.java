// Stand-in for Google Mobile Ads (InitializationStatus): the status handed over when initialization completes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
