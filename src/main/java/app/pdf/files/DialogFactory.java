/*
 * Builds the app's Material dialogs. The two progress dialogs differ only in the animated layout
 * they show and come back already built. The overwrite and permission warnings come back as
 * Builders, so callers can add button callbacks before building and showing them.
 */
package app.pdf.files;

import android.app.Activity;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogFactory {

	public static MaterialDialog createProgressDialog(Activity activity) {
		// The false flag shows the custom layout as it is, without a scroll wrapper.
		return new MaterialDialog.Builder(activity).customView(R.layout.lottie_anim_dialog, false).build();
	}

	public static MaterialDialog createAltProgressDialog(Activity activity) {
		return new MaterialDialog.Builder(activity).customView(R.layout.lottie_anim_dialog2, false).build();
	}

	public static MaterialDialog.Builder createOverwriteDialog(Activity activity) {
		return new MaterialDialog.Builder(activity).title(R.string.warning)
				.content(R.string.overwrite_message).positiveText(android.R.string.ok)
				.negativeText(android.R.string.cancel);
	}

	public static MaterialDialog.Builder createPermissionDialog(Activity activity) {
		return new MaterialDialog.Builder(activity).title(R.string.warning)
				.content("Give Required Permissions In Setting To Use This App").positiveText("settings");
	}
}
