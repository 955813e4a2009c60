// Stand-in for Google Mobile Ads (VideoOptions): the video settings of a native ad request (no video here).
package d.e.b.b.a;

public class w {
    private final boolean startMuted;

    private w(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a {
        private boolean startMuted = true;

        public a b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public w a() {
            return new w(startMuted);
        }
    }
}
