/*
 * Base activity that creates an AdLayoutLoader in onCreate and forwards the lifecycle to it, after
 * each superclass call: pause goes to pauseAdmobBanner, resume to resumeAdmobBanner and destroy to
 * destroyAds. The field is public and other code could clear it, so each forward is skipped while
 * it is null.
 */
package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdLayoutLoader;

public abstract class BaseActivity extends AppCompatActivity {
    public AdLayoutLoader lifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new AdLayoutLoader(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.destroyAds();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.pauseAdmobBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.resumeAdmobBanner();
        }
    }
}
