// Stand-in for a runtime-permission library (its result callback): b() all granted, a() denied, c() denied for
// good ("don't ask again").
package l.a.a.a;

public interface b_2 {
    void a();

    void b();

    void c();
}
