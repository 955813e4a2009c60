/*
 * Name and absolute path of one PDF found by PdfScanTask.
 */
package app.scan;

public class PdfEntry {
    public String name;

    public String path;

    public PdfEntry(String name, String path) {
        this.name = name;
        this.path =path;
    }
}
