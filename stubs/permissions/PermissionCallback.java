// Stand-in for a runtime-permission library (its result callback): b() all granted, a() denied, c() denied for
// good ("don't ask again").
package permissions;

public interface PermissionCallback {
    void a();

    void b();

    void c();
}
