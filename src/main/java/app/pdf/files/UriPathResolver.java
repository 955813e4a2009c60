/*
 * Turns an Android Uri into a file path where its provider exposes one. getPath is the entry
 * point. Document URIs are routed by authority to the media, downloads or external-storage
 * handler. Other content URIs are queried for their "_data" column, and file URIs give their own
 * path. An unmatched authority or id shape gives null. A query with no cursor, no row or no
 * "_data" column gives "" instead.
 */
package app.pdf.files;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * A utility class to get a file path from an Uri.
 */
public class UriPathResolver {

	/**
	 * Compares case-insensitively, so "CONTENT" matches "content".
	 */
	public static boolean hasScheme(Uri uri, String scheme) {
		return uri != null && uri.getScheme().equalsIgnoreCase(scheme);
	}


	/**
	 * uri must not be null; a Uri without an authority gives false.
	 */
	public static boolean hasAuthority(Uri uri, String authority) {
		return authority.equals(uri.getAuthority());
	}


	public static String queryDataColumn(ContentResolver resolver, Uri contentUri,
										  String selection) {
		return queryDataColumn(resolver, contentUri, selection, null);
	}


	/**
	 * Fetches all columns with a null projection and reads only the first row. The cursor is
	 * closed on every path.
	 */
	private static String queryDataColumn(ContentResolver resolver, Uri contentUri,
										  String selection, String[] selectionArgs) {

		// will return this Path
		String path = "";

		Cursor cursor = resolver.query(contentUri, null, selection, selectionArgs, null);

		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex("_data");
			if (columnIndex == -1) {
				cursor.close();
				return "";
			}
			path = cursor.getString(columnIndex);
		}
		if (cursor != null) {
			cursor.close();
		}

		return path;
	}


	public static String getDownloadsPath(ContentResolver resolver, Uri uri) {
		String id = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			id = DocumentsContract.getDocumentId(uri);
		}
		// A "raw:" id holds the file path itself. Any other id must be a row number; one that is
		// not has no row to look up.
		if (id.startsWith("raw:")) {
			return id.substring(4);
		}
		if (!TextUtils.isDigitsOnly(id)) {
			return null;
		}
		Uri contentUri = ContentUris.withAppendedId(
				Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

		return queryDataColumn(resolver, contentUri, null);
	}


	/**
	 * "primary:Download/a.pdf" gives the external storage directory plus "/Download/a.pdf". Any
	 * other volume type, or an id that splits into other than two parts, gives null.
	 */
	public static String getExternalStoragePath(Uri uri) {
		String id = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			id = DocumentsContract.getDocumentId(uri);
		}
		String[] split = id.split(":");

		if (split.length == 2) {
			String type = split[0];
			String filePath = split[1];

			if ("primary".equalsIgnoreCase(type)) {
				return Environment.getExternalStorageDirectory() + "/" + filePath;
			}
		}

		return null;
	}


	/**
	 * "image:17" queries the images table for _id 17, with the id passed as a bound argument.
	 * Types other than image, video or audio keep the images table as the default.
	 */
	public static String getMediaPath(ContentResolver resolver, Uri uri) {
		String id = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			id = DocumentsContract.getDocumentId(uri);
		}
		String[] split = id.split(":");

		if (split.length == 2) {
			String type = split[0];
			String mediaId = split[1];

			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			switch (type) {
				case "image":
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					break;
				case "video":
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					break;
				case "audio":
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					break;
			}

			return queryDataColumn(resolver, contentUri, "_id = ?", new String[]{mediaId});
		}

		return null;
	}


	/**
	 * Authorities other than these three give null.
	 */
	public static String getDocumentPath(ContentResolver resolver, Uri uri) {
		String MEDIA_DOCUMENTS = "com.android.providers.media.documents";
		if (hasAuthority(uri, MEDIA_DOCUMENTS)) {
			return getMediaPath(resolver, uri);

		} else if (hasAuthority(uri, "com.android.providers.downloads.documents")) {
			return getDownloadsPath(resolver, uri);
		} else if (hasAuthority(uri, "com.android.externalstorage.documents")) {
			return getExternalStoragePath(uri);
		}
		return null;
	}

	/**
	 * Document URIs are checked first, since they also use the content scheme and would otherwise
	 * go to the plain query. For one fixed photos authority the last path segment is returned as
	 * the path.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		if (isDocumentUri(context, uri)) {
			return getDocumentPath(resolver, uri);
		} else if (hasScheme(uri, "content")) {
			if (hasAuthority(uri, "com.google.android.apps.photos.content")) {
				return uri.getLastPathSegment();
			}
			return queryDataColumn(resolver, uri, null);
		} else if (hasScheme(uri, "file")) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Document URIs exist only from KitKat on, so older versions always give false.
	 */
	public static boolean isDocumentUri(Context context, Uri uri) {
		return context != null && uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri);
	}

	/**
	 * An exact, case-sensitive match against one provider authority; null gives false.
	 */
	public static boolean isWhatsAppMedia(String authority) {
		return "com.whatsapp.provider.media".equals(authority);
	}
}
