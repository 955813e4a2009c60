/*
 * Plain list-item model holding a title, subtitle, path, integer tag, position, enabled and
 * checked flags, and an ItemHandler. Fields are public and also reachable through getters and
 * setters, so either route changes the same state. Subclasses such as PdfOptions and FontItem
 * reuse these fields for their own meanings.
 */
package app.model;

public class BaseItem {

    public BaseItem() {
    }

    /**
     * Copies every argument straight into its field with no checks, so a null string or handler is
     * stored as given.
     */
    public BaseItem(String title, String path,boolean enabled, String subtitle, int position, boolean checked,  ItemHandler handler, int tag) {
        this.title = title;
        this.path = path;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.position = position;
        this.checked = checked;
        this.handler = handler;
        this.tag = tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String title;

    public String getTitle() {
        return this.title;
    }

    public int getTag() {
        return tag;
    }

    public String getPath() {
        return path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String path;
    public int tag;
    public String subtitle;
    public ItemHandler handler;
    public boolean enabled;
    public boolean checked;
    public int position;

    public String getSubtitle() {
        return this.subtitle;
    }

    public ItemHandler getHandler() {
        return this.handler;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isChecked() {
        return this.checked;
    }


}
