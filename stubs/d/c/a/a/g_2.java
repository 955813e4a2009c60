// Stand-in for Play Billing (BillingResult): a() is the response code (0 OK, 1 cancelled by the user, 8 not owned).
package d.c.a.a;

public class g_2 {
    private final int responseCode;

    public g_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
