// Stand-in for Play Billing (BillingClientStateListener): a() setup finished, b() service disconnected.
package d.c.a.a;

public interface e_2 {
    void a(g_2 billingResult);

    void b();
}
