// Stand-in for Google Mobile Ads (OnInitializationCompleteListener): called once initialization completes.
package d.e.b.b.a.c0;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(b_2 status);
}
