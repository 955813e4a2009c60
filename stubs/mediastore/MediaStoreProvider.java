// Stand-in for the Android media store, which Robolectric does not have. It answers query() on
// MediaStore.Files' external content URI (content://media/external/file) and on one row's URI
// under it from the files found under Environment.getExternalStorageDirectory(). Each query walks
// the storage into an in-memory SQLite table and runs the caller's selection, arguments, sort
// order, limit and offset on it. Only for tests and the local start: register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    public static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
            + " media_type INTEGER, _size INTEGER, date_modified INTEGER, bucket_id INTEGER";

    /**
     * Ids stay the same for a path across queries, so a row URI handed out stays valid.
     */
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        Bundle args = queryArgs == null ? Bundle.EMPTY : queryArgs;
        String limit = null;
        if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT);
        }
        return queryFiles(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return queryFiles(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    public synchronized Cursor queryFiles(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                          String sortOrder, String limit) {
        if (!uri.getPathSegments().equals(MediaStore.Files.getContentUri("external").getPathSegments())) {
            if (uri.getPathSegments().size() != 3) {
                return null;
            }
            // A row URI: content://media/external/file/<id>
            selection = selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
            List<String> args = new ArrayList<>(Collections.singletonList(String.valueOf(Long.parseLong(uri.getLastPathSegment()))));
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
            selectionArgs = args.toArray(new String[0]);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
            db.beginTransaction();
            addFiles(db, Environment.getExternalStorageDirectory());
            db.setTransactionSuccessful();
            db.endTransaction();
            Cursor rows = db.query("files", projection, selection, selectionArgs, null, null, sortOrder, limit);
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int type = rows.getType(i);
                    row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                            : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
                }
                result.addRow(row);
            }
            rows.close();
            // This cursor has no notification URI, so content observers never fire for it, unlike
            // cursors from the media store.
            return result;
        } finally {
            db.close();
        }
    }

    private void addFiles(SQLiteDatabase db, File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                addFiles(db, file);
                continue;
            }
            String path = file.getAbsolutePath();
            Long id = ids.get(path);
            if (id == null) {
                id = (long) ids.size() + 1;
                ids.put(path, id);
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            int mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
            if (mime != null && mime.startsWith("image/")) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            } else if (mime != null && mime.startsWith("video/")) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            } else if (mime != null && mime.startsWith("audio/")) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            }
            File parent = file.getParentFile();
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("_data", path);
            values.put("_display_name", name);
            values.put("media_type", mediaType);
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
            db.insert("files", null, values);
        }
    }

    /**
     * No MIME type for any URI, unlike the media store.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing is written: insert gives null, delete and update give 0, whereas the media store
     * adds, removes and changes rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
