package app.media.feed;

import android.content.ContentResolver;
import android.database.ContentObserver;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.media.config.ScanSettings;

/**
 * Holds a LiveData of FileItem results built from FileDataSource and keeps it in step with content
 * changes until onCleared() runs.
 */
public class MediaViewModel extends ViewModel {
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
    public LiveData<PagedList<FileItem>> pagedList;

    public MediaViewModel(ContentResolver resolver, ScanSettings config, Long bucketId) {
        this.resolver = resolver;

        FileDataSource.Factory dataSourceFactory = new FileDataSource.Factory(resolver, config, bucketId);
        // The third builder value is three times the page size: a page size of 20 gives 60.
        PagedList.Config pagedListConfig = new PagedList.Config.Builder()
                .setPageSize(ScanSettings.pageSize)
                .setPrefetchDistance(15)
                .setInitialLoadSizeHint(ScanSettings.pageSize * 3)
                .setMaxSize(ScanSettings.maxSize)
                .setEnablePlaceholders(false)
                .build();
        pagedList = new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig).build();

        // Passing true means changes under descendant URIs notify too. The resolver holds this
        // model through the observer until onCleared() unregisters it.
        resolver.registerContentObserver(dataSourceFactory.getContentUri(), true, observer);
    }

    @Override
    public void onCleared() {
        resolver.unregisterContentObserver(observer);
    }

    public void refreshData() {
        // getValue() is read twice; nothing happens while it returns null.
        if (pagedList.getValue() != null)
            pagedList.getValue().getDataSource().invalidate();
    }

    public static class MediaViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        public ContentResolver resolver;
        public ScanSettings config;
        public Long bucketId;

        public MediaViewModelFactory(ContentResolver resolver, ScanSettings config, Long bucketId) {
            this.resolver = resolver;
            this.config = config;
            this.bucketId = bucketId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored, so any request gets a MediaViewModel, and asking for another
            // type fails with ClassCastException where the result is used.
            return (T) new MediaViewModel(resolver, config, bucketId);
        }
    }
}
