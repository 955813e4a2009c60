/*
 * Carries the settings of one PDF job from the screens to the code that writes it: source, output
 * and file name, passwords, page list, crop or margin bounds, and image-to-PDF options such as
 * page size, colour, border, scale type, numbering and quality. It keeps its own fileName apart
 * from the inherited title, and the constructor fixes the inherited enabled, checked and position
 * values. Setters store values without checks, and unset strings and lists stay null.
 */
package app.model;

import java.util.ArrayList;

public class PdfOptions extends BaseItem {

    /**
     * Crop bounds run in left, top, right, bottom order and are zero on a new instance.
     */
    public int cropLeft;
    public int cropTop;
    public String fileName;
    public int cropRight, cropBottom;
    public String sourcePath,outputPath,password;

    /**
     * Pages as strings; null until setPages stores a list.
     */
    public ArrayList<String> pages;

    // Image to PDF: the images, one page each, and how the pages look.
    public ArrayList<String> imagePaths;
    public String pageSize, imageScaleType, pageNumberStyle, masterPassword, qualityString;
    /**
     * Both start at 0 until set.
     */
    public int pageColor, borderWidth;
    public boolean passwordProtected, watermarkAdded;

    /**
     * The int crop fields are already zero by default; with the BaseItem calls a new instance is
     * disabled, unchecked and at position 0.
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


    /**
     * Kept apart from masterPassword; both start null.
     */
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

    /**
     * Keeps a reference to the caller's list, so later changes to that list show through here.
     */
    public void setPages(ArrayList<String> pages) {
        this.pages = pages;
    }

    /**
     * Stores the four values unchecked; negative or overlapping bounds are passed on as given.
     */
    public void setCropBounds(int cropLeft, int cropTop, int cropRight, int cropBottom) {
        this.cropLeft= cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
    }

    /**
     * The page margins are the crop bounds, in the same left, top, right, bottom order.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        setCropBounds(left, top, right, bottom);
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        // Stores the given list itself, like setPages.
        this.imagePaths = imagePaths;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * "maintain_aspect_ratio" fits the image into the page keeping its shape; any other value
     * stretches it over the page.
     */
    public String getImageScaleType() {
        return imageScaleType;
    }

    public void setImageScaleType(String imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    /**
     * null means no page numbers.
     */
    public String getPageNumberStyle() {
        return pageNumberStyle;
    }

    public void setPageNumberStyle(String pageNumberStyle) {
        this.pageNumberStyle = pageNumberStyle;
    }

    public String getMasterPassword() {
        return masterPassword;
    }

    public void setMasterPassword(String masterPassword) {
        this.masterPassword = masterPassword;
    }

    public int getPageColor() {
        return pageColor;
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * The compression percentage as text, e.g. "30" keeps 70 percent JPEG quality.
     */
    public String getQualityString() {
        return qualityString;
    }

    /**
     * Kept as text with no parsing or range check, so "30" and "abc" are both stored.
     */
    public void setQualityString(String qualityString) {
        this.qualityString = qualityString;
    }

    public boolean isPasswordProtected() {
        return passwordProtected;
    }

    /**
     * Only records the flag; the passwords are held separately by setPassword and
     * setMasterPassword.
     */
    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    public void setWatermarkAdded(boolean watermarkAdded) {
        this.watermarkAdded = watermarkAdded;
    }




}
