// Stand-in for Google Mobile Ads (AdActivity): the screen a full-screen ad runs in; never started here.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
