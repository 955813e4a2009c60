// Stand-in for Google Mobile Ads (AdError): the code and message of a failed ad request or show.
package d.e.b.b.a;

public class a {
    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
