// Stand-in for Google Mobile Ads (LoadAdError): the error handed to a failed load.
package d.e.b.b.a;

public class m extends a {
    public m(int code, String message) {
        super(code, message);
    }
}
