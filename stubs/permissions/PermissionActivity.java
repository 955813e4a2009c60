// Stand-in for a runtime-permission library (its base activity): askPermissions() checks permissions and asks for
// the missing ones, reporting through PermissionCallback on the main looper; openAppSettings() opens the app's
// settings page.
package permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 4242;

    private PermissionCallback permissionCallback;

    // May be called from any thread.
    public void askPermissions(String[] permissions, PermissionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                callback.onGranted();
                return;
            }
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) return;
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        // An interrupted request comes back empty and counts as denied.
        boolean granted = grantResults.length > 0;
        boolean deniedForGood = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        if (granted) callback.onGranted();
        else if (deniedForGood) callback.onPermanentlyDenied();
        else callback.onDenied();
    }

    public void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
