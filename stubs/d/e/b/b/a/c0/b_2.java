// Stand-in for Google Mobile Ads (InitializationStatus): the status handed over when initialization completes.
package d.e.b.b.a.c0;

public class b_2 {
}
