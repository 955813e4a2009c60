package app.model;

import android.net.Uri;

import com.itextpdf.text.Font;

/**
 * Font fields are final, so changing the font means building a new item.
 */
public class FontItem extends BaseItem{

    public final String inputPath;
    public final Font.FontFamily fontFamily;
    public final int fontSize, fontColor;
    public final Uri uri;

    public FontItem(String title, String path, boolean enabled, String subtitle, Uri uri, int fontSize, Font.FontFamily fontFamily, int fontColor,int tag, String inputPath) {
        // Every font item starts at position 0 and unchecked, with a null handler argument; the
        // tag comes from the caller.
        super(title, path, enabled,subtitle, 0,false,null, tag);
        this.uri=uri;
        this.inputPath = inputPath;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    // The activities pass the output name as title, the page size as path, the password flag as
    // enabled, the password as subtitle and the page colour as tag.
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
        return fontColor;
    }

    public int getPageColor() {
        return tag;
    }

    public String getInputPath() {
        return inputPath;
    }
}
