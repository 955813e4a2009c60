// Stand-in for Google Mobile Ads (AdRequest): an empty request, built by f_2.a.c().
package d.e.b.b.a;

public class f_2 {
    private f_2() {
    }

    public static class a {
        public f_2 c() {
            return new f_2();
        }
    }
}
