package app.pdf.files;

import android.app.Activity;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import d.a.a.f_2;

public class DialogFactory {

	public static f_2 createProgressDialog(Activity activity) {
		// The two progress dialogs differ only in their layout resource, and both pass false with
		// it.
		return new f_2.d_2(activity).g(R.layout.lottie_anim_dialog, false).a();
	}

	public static f_2 createAltProgressDialog(Activity activity) {
		return new f_2.d_2(activity).g(R.layout.lottie_anim_dialog2, false).a();
	}

	public static f_2.d_2 createOverwriteDialog(Activity activity) {
		return new f_2.d_2(activity).q(R.string.warning)
				.d(R.string.overwrite_message).n(android.R.string.ok)
				.j(android.R.string.cancel);
	}

	public static f_2.d_2 createPermissionDialog(Activity activity) {
		// The message and button text are literal strings, not string resources.
		return new f_2.d_2(activity).q(R.string.warning)
				.f("Give Required Permissions In Setting To Use This App").o("settings");
	}
}
