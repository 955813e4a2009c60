package app.model;

import java.util.ArrayList;

/**
 * Holds the settings for one PDF operation: source, output, name, password, page list and crop
 * margins.
 */
public class PdfOptions extends BaseItem {

    public int cropLeft;
    public int cropTop;
    public String fileName;
    public int cropRight, cropBottom;
    public String sourcePath,outputPath,password;

    public ArrayList<String> pages;

    /**
     * Starts with zero crop, unchecked, disabled and position 0. The strings and pages stay null
     * until set.
     */
    public PdfOptions() {
        cropBottom = 0;
        cropRight = 0;
        cropTop = 0;
        cropLeft = 0;
        setEnabled(false);
        setChecked(false);
        setPosition(0);
    }


    public void setPassword(String password) {
        this.password = password;
    }


    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public ArrayList<String> getPages() {
        return pages;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public int getCropRight() {
        return cropRight;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public String getPassword() {
        return password;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPages(ArrayList<String> pages) {
        // Stores the given list itself, so later changes by the caller show through here.
        this.pages = pages;
    }

    /**
     * Arguments go left, top, right, bottom, which is not the order the fields are declared.
     */
    public void setCropBounds(int cropLeft, int cropTop, int cropRight, int cropBottom) {
        this.cropLeft= cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
    }




}
