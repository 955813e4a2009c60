// Stand-in for Google Mobile Ads (InterstitialAdLoadCallback): a() load failed, b() loaded.
package d.e.b.b.a.e0;

import d.e.b.b.a.m;

public abstract class b_2 {
    public void a(m error) {
    }

    public void b(a interstitialAd) {
    }
}
