package app.scan;

/**
 * One image found by ImageScanTask: title is the bare file name, path the absolute path, and
 * selected tells whether the picker has it ticked.
 */
public class ImageEntry {
    public String title;

    public String path;

    public boolean selected;

    public ImageEntry(String title, String path, boolean selected) {
        this.title = title;
        this.path = path;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
