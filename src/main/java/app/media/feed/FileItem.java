/*
 * Carries one media store row (id, display name, path, size and content uri) through the picker
 * and across components as a Parcelable; its identity is the id alone.
 */
package app.media.feed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file row of the media store as the picker lists it and returns it in "MEDIA_FILES".
 * Two items are equal when they have the same media store id.
 */
public class FileItem implements Parcelable {

    public long id;
    public String name;
    public String path;
    public long size;
    public Uri uri;

    public FileItem(long id, String name, String path, long size, Uri uri) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.uri = uri;
    }

    public FileItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so two items for the same row count as one in sets and lists
        // even if name or path differ; hashCode uses the same id to stay consistent.
        return o instanceof FileItem && ((FileItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the order the Parcel constructor reads them.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
