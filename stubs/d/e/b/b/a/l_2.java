// Stand-in for Google Mobile Ads (FullScreenContentCallback): a() dismissed, b() failed to show, d() shown.
package d.e.b.b.a;

public abstract class l_2 {
    public void a() {
    }

    public void b(a error) {
    }

    public void d() {
    }
}
