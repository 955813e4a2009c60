// Stand-in for Google Mobile Ads (AdListener): banner and native load callbacks, n() loaded, k() failed.
package d.e.b.b.a;

public abstract class c_2 {
    public void n() {
    }

    public void k(m error) {
    }
}
