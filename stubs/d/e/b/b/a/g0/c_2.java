// Stand-in for Google Mobile Ads (NativeAdOptions): the options of a native ad request, built by c_2.a.
package d.e.b.b.a.g0;

import d.e.b.b.a.w;

public class c_2 {
    private final w videoOptions;

    private c_2(w videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a {
        private w videoOptions;

        public a g(w videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
