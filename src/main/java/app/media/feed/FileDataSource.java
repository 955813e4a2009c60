/*
 * Supplies the picker's file list page by page from the media store's file table. The constructor
 * turns ScanSettings and an optional bucket id into one SQL selection with its arguments, kept for
 * the life of the data source. loadInitial and loadAfter then call load, which queries pages of
 * rows newest first by offset, skips rows that have no path or that FileUtils.isExcluded rejects,
 * and hands back the offset of the next page as the key. Factory creates a fresh data source with
 * the same settings each time the paging library asks for one.
 */
package app.media.feed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import app.media.config.ScanSettings;
import app.media.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the media store's file table for the picker: the rows that ScanSettings asks for, newest
 * first, less those FileUtils.isExcluded leaves out. A page key is the row offset in the query.
 */
public class FileDataSource extends PageKeyedDataSource<Integer, FileItem> {

    /**
     * queryPage relies on this column order, reading id, path, display name and size by indexes 0
     * to 3.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE
    };
    public static final String SORT_ORDER = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

    public ContentResolver resolver;
    public ScanSettings config;
    public Uri contentUri;
    public String selection;
    public String[] selectionArgs;

    /**
     * The selection is built once here, so settings changed later apply only to a data source the
     * Factory creates afterwards.
     */
    public FileDataSource(ContentResolver resolver, ScanSettings config, Long bucketId, Uri contentUri) {
        this.resolver = resolver;
        this.config = config;
        this.contentUri = contentUri;
        buildSelection(bucketId);
    }

    /**
     * The kinds asked for are joined with OR: each suffix as "_data LIKE %.suffix", and images,
     * videos and audio by media type. Zero-size skipping, the root path and the bucket narrow it.
     */
    public final void buildSelection(Long bucketId) {
        // kinds and args grow together so that each "?" in the selection lines up with its
        // argument. The root path and bucket arguments are appended after all kind arguments, in
        // the same order as their clauses.
        List<String> kinds = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (config.isShowFiles()) {
            if (config.getSuffixes() != null) {
                for (String suffix : config.getSuffixes()) {
                    kinds.add(MediaStore.Files.FileColumns.DATA + " LIKE ?");
                    args.add("%." + suffix);
                }
            } else {
                // With no suffixes, plain files are the rows the store gives no media type.
                kinds.add(MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?");
                args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE));
            }
        }
        if (config.isShowImages()) {
            kinds.add(MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (config.isShowVideos()) {
            kinds.add(MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (config.isShowAudios()) {
            kinds.add(MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO));
        }
        StringBuilder sb = new StringBuilder("(");
        // For example, files with suffixes pdf and doc plus images give "(_data LIKE ? OR _data
        // LIKE ? OR media_type = ?)" with args "%.pdf", "%.doc" and the image media type. With no
        // kind asked for, the group is "(0)", which is false for every row, so the list is empty.
        sb.append(kinds.isEmpty() ? "0" : TextUtils.join(" OR ", kinds)).append(")");
        if (config.isSkipZeroSizeFiles()) {
            sb.append(" AND ").append(MediaStore.Files.FileColumns.SIZE).append(" > 0");
        }
        if (config.getRootPath() != null) {
            sb.append(" AND ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            // The trailing % makes this a prefix match on the stored path string.
            args.add(config.getRootPath() + "%");
        }
        if (bucketId != null) {
            sb.append(" AND bucket_id = ?");
            args.add(String.valueOf(bucketId));
        }
        selection = sb.toString();
        selectionArgs = args.toArray(new String[0]);
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, FileItem> callback) {
        List<FileItem> items = new ArrayList<>();
        // Starts at offset 0 and passes null as the previous key, so the paging library never asks
        // for an earlier page.
        Integer next = load(0, params.requestedLoadSize, items);
        callback.onResult(items, null, next);
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, FileItem> callback) {
        // Pages start at offset 0, so there is never a page before the first.
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, FileItem> callback) {
        List<FileItem> items = new ArrayList<>();
        Integer next = load(params.key, params.requestedLoadSize, items);
        callback.onResult(items, next);
    }

    /**
     * Reads pages from offset until one yields a file that is not excluded or the rows run out.
     * Returns the offset of the next page, or null after the last row.
     */
    public final Integer load(int offset, int limit, List<FileItem> out) {
        // For example, with limit 20, if all 20 rows of the first page are excluded, out stays
        // empty and the next page at offset 20 is read. If that page returns 12 rows, fewer than
        // the limit, load returns null and paging ends with whatever those rows added. A page can
        // therefore hold fewer than limit items, and a null cursor, counted as zero rows, also
        // ends paging.
        while (true) {
            int rows = queryPage(offset, limit, out);
            offset += rows;
            if (rows < limit) {
                return null;
            }
            if (!out.isEmpty()) {
                return offset;
            }
        }
    }

    public final int queryPage(int offset, int limit, List<FileItem> out) {
        Cursor cursor;
        // From Android 8.0 the limit and offset are passed as query arguments; older versions
        // append LIMIT and OFFSET to the sort order string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, SORT_ORDER);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            cursor = resolver.query(contentUri, PROJECTION, queryArgs, null);
        } else {
            cursor = resolver.query(contentUri, PROJECTION, selection, selectionArgs,
                    SORT_ORDER + " LIMIT " + limit + " OFFSET " + offset);
        }
        if (cursor == null) {
            return 0;
        }
        int rows = 0;
        try {
            while (cursor.moveToNext()) {
                // Rows are counted before filtering, so the offset in load moves past excluded and
                // pathless rows too and they are not read again.
                rows++;
                String path = cursor.getString(1);
                if (path == null || FileUtils.isExcluded(path, config)) {
                    continue;
                }
                long id = cursor.getLong(0);
                String name = cursor.getString(2);
                // When the display name column is null, the name is taken from the path instead.
                // The item's uri is the row id appended to the content uri.
                out.add(new FileItem(id, name != null ? name : FileUtils.getFileName(path), path,
                        cursor.getLong(3), ContentUris.withAppendedId(contentUri, id)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static class Factory extends DataSource.Factory<Integer, FileItem> {
        public ContentResolver resolver;
        public ScanSettings config;
        public Long bucketId;

        public Factory(ContentResolver resolver, ScanSettings config, Long bucketId) {
            this.resolver = resolver;
            this.config = config;
            this.bucketId = bucketId;
        }

        /**
         * Every data source this factory creates queries the external volume's file table.
         */
        public Uri getContentUri() {
            return MediaStore.Files.getContentUri("external");
        }

        @NonNull
        @Override
        public DataSource<Integer, FileItem> create() {
            return new FileDataSource(resolver, config, bucketId, getContentUri());
        }
    }
}
