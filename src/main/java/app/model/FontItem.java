package app.model;

import android.net.Uri;

import com.itextpdf.text.Font;

/**
 * Font fields are final, so changing the font means building a new item.
 */
public class FontItem extends BaseItem{

    public final String fontName;
    public final Font.FontFamily fontFamily;
    public final int fontSize, columns;
    public final Uri uri;

    public FontItem(String title, String path, boolean enabled, String subtitle, Uri uri, int fontSize, Font.FontFamily fontFamily, int columns,int tag, String fontName) {
        // Every font item starts at position 0 and unchecked, with a null handler argument; the
        // tag comes from the caller.
        super(title, path, enabled,subtitle, 0,false,null, tag);
        this.uri=uri;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.columns = columns;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public int getColumns() {
        return columns;
    }

    // The activities pass the output name as title, the page size as path, the password flag as
    // enabled, the password as subtitle, the font colour as columns, the page colour as tag and
    // the source file's path as fontName.
    public String getFileName() {
        return title;
    }

    public String getPageSize() {
        return path;
    }

    public boolean isPasswordProtected() {
        return enabled;
    }

    public String getPassword() {
        return subtitle;
    }

    public int getFontColor() {
        return columns;
    }

    public int getPageColor() {
        return tag;
    }

    public String getInputPath() {
        return fontName;
    }
}
