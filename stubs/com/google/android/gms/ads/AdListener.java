// Stand-in for Google Mobile Ads (AdListener): banner and native load callbacks, n() loaded, k() failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void n() {
    }

    public void k(LoadAdError error) {
    }
}
