package app.media.feed;

import android.content.ContentResolver;
import android.database.ContentObserver;

import androidx.lifecycle.LiveData;

import c.p.y;
import c.p.z;
import c.s.n;
import c.s.v;

import app.media.config.ScanSettings;

/**
 * Holds a LiveData of FileItem results built from FileDataSource and keeps it in step with content
 * changes until d() runs.
 */
public class MediaViewModel extends y {
    public ContentResolver resolver;
    /**
     * A null handler means onChange runs on whichever thread the resolver delivers on, not
     * necessarily the main thread.
     */
    public ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            refreshData();
        }
    };
    public LiveData<v<FileItem>> pagedList;

    public MediaViewModel(ContentResolver resolver, ScanSettings config, Long bucketId) {
        this.resolver = resolver;

        FileDataSource.Factory dataSource = new FileDataSource.Factory(resolver, config, bucketId);
        // The third builder value is three times the page size: a page size of 20 gives 60.
        v.d_2 config2 = new v.d_2.a()
                .e(ScanSettings.pageSize)
                .c(15)
                .d(ScanSettings.pageSize * 3)
                .f(ScanSettings.maxSize)
                .b(false)
                .a();
        pagedList = new n<>(dataSource, config2).a();

        // Passing true means changes under descendant URIs notify too. The resolver holds this
        // model through the observer until d() unregisters it.
        resolver.registerContentObserver(dataSource.getContentUri(), true, observer);
    }

    @Override
    public void d() {
        resolver.unregisterContentObserver(observer);
    }

    public void refreshData() {
        // f() is read twice; nothing happens while it returns null.
        if (pagedList.f() != null)
            pagedList.f().u().d();
    }

    public static class MediaViewModelFactory extends z.c_2 {
        public ContentResolver resolver;
        public ScanSettings config;
        public Long bucketId;

        public MediaViewModelFactory(ContentResolver resolver, ScanSettings config, Long bucketId) {
            this.resolver = resolver;
            this.config = config;
            this.bucketId = bucketId;
        }

        @Override
        public <T extends y> T a(Class<T> modelClass) {
            // modelClass is ignored, so any request gets a MediaViewModel, and asking for another
            // type fails with ClassCastException where the result is used.
            T itemModel = (T) new MediaViewModel(resolver, config, bucketId);
            return itemModel;
        }
    }
}
