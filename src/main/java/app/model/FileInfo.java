/*
 * Serializable record of a found file's name, path, display size and date, plus a selection flag.
 */
package app.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public static int count;
    public String date;
    public String name;
    public String path;
    public String size;
    public boolean selected;

    public FileInfo(String name, String path, String size, String date) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
        this.selected = false;
    }
    /**
     * Leaves size and date null and selected false.
     */
    public FileInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
