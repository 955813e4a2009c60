// Stand-in for a runtime-permission library (its result callback): onGranted() all granted, onDenied() denied,
// onPermanentlyDenied() denied for good ("don't ask again").
package permissions;

public interface PermissionCallback {
    void onDenied();

    void onGranted();

    void onPermanentlyDenied();
}
