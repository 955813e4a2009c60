/*
 * Opens, shares and locates PDF files for an Activity. On Android M and above the static helpers
 * turn a path into a content URI through the app's FileProvider, whose authority is the package
 * name plus ".provider", and grant read access; below M they use a file URI. They start a chooser
 * only when some app can handle the intent. The instance methods use the Activity and its default
 * SharedPreferences: they resolve a Uri to a path, check for a file in the saved storage folder,
 * and open a file with a snackbar on failure.
 */
package app.pdf.files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActions {
	public final SharedPreferences prefs;
	public final Activity activity;

	public FileActions(Activity activity) {
		this.activity = activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * Returns the text after the last '/', e.g. "/a/b.pdf" gives "b.pdf". With no '/' the index is
	 * -1, so the whole string is returned, and a trailing '/' gives "".
	 */
	public static String fileNameOf(String filePath) {
		if (filePath == null)
			return null;

		int separator = filePath.lastIndexOf("/");
		if (separator < filePath.length())
			return filePath.substring(separator + 1);

		return null;
	}

	/**
	 * Divides the byte length by 1048576 and keeps two decimals, e.g. 1572864 bytes give "1.50
	 * MB". The default locale decides the decimal mark.
	 */
	public static String formatSize(File file) {
		double length = file.length();
		length = length / (1024 * 1024);
		return String.format("%.2f MB", length);
	}

	public static void openPdf(Activity activity, String pdfPath) {
		try {
			File file = new File(pdfPath);
			Intent viewIntent = new Intent();
			viewIntent.setAction(android.content.Intent.ACTION_VIEW);
			Uri fileUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				fileUri = FileProvider.getUriForFile(activity,
						activity.getPackageName() + ".provider", file);
				viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				fileUri = Uri.fromFile(file);
			}
			viewIntent.setDataAndType(fileUri, "application/pdf");
			// When no app can view PDFs, nothing happens. Any exception, such as FileProvider
			// rejecting a path outside its roots, is only printed.
			if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(Intent.createChooser(viewIntent, activity.getString(R.string.open_file)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sharePdf(Activity activity, String pdfPath) {
		try {
			File file = new File(pdfPath);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("application/pdf");

			Uri fileUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				fileUri = FileProvider.getUriForFile(activity,
						activity.getApplicationContext().getPackageName()
								+ ".provider", file);
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				fileUri = Uri.fromFile(file);
			}
			sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

			if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(Intent.createChooser(sendIntent,
						"Share via"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A null or empty list does nothing. Unlike sharePdf there is no try here, so a FileProvider
	 * failure reaches the caller.
	 */
	public static void shareMultiplePdfs(Activity activity, List<String> files) {
		if (files == null || files.size() == 0) {
			return;
		}

		ArrayList<Uri> uris = new ArrayList<>();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("application/pdf");

		for (String file : files) {
			File pdfFile = new File(file);
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
					FileProvider.getUriForFile(activity,
							activity.getApplicationContext().getPackageName()
									+ ".provider", pdfFile) :
					Uri.fromFile(pdfFile);
			uris.add(uri);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(Intent.createChooser(intent, "Share via"));
		}
	}

	/**
	 * Uris from one fixed provider authority are not resolved and give null, as does a null Uri.
	 */
	public String resolveRealPath(Uri fileUri) {
		if (fileUri == null)
			return null;
		String filePath = null;
		if (!UriPathResolver.isWhatsAppMedia(fileUri.getAuthority()))
			filePath = UriPathResolver.getPath(activity, fileUri);
		return filePath;
	}


	/**
	 * The name is joined to the saved folder with no separator added, so one of the two must
	 * supply it. The folder comes from "storage_location", or UiUtils.getImageToPdfDir() when that
	 * is unset.
	 */
	public boolean fileExists(String path) {
		// Check file exists in directory
		String phoneStorage = prefs.getString("storage_location", UiUtils.getImageToPdfDir());
		path = phoneStorage + path;
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Unlike openPdf, this always uses FileProvider and takes its MIME type from a string
	 * resource. NO_HISTORY keeps the viewer off the back stack. A null path shows an error
	 * snackbar, and a FileProvider failure is only printed.
	 */
	public void openFile(String filePath) {
		if (filePath == null) {
			UiUtils.showSnackbar(activity, R.string.error_occurred);
			return;
		}
		File pdfFile = new File(filePath);
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			target.setDataAndType(FileProvider.getUriForFile(activity,
					activity.getApplicationContext().getPackageName()
							+ ".provider", pdfFile), activity.getString(R.string.pdf_type));
			target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			launchIntent(Intent.createChooser(target, activity.getString(R.string.open_file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a missing handler is caught and turned into a snackbar; other exceptions from
	 * startActivity reach the caller.
	 */
	public final void launchIntent(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UiUtils.showSnackbar(activity, R.string.snackbar_no_pdf_app);
		}
	}
}
