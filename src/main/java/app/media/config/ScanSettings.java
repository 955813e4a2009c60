/*
 * Holds the picker's scan and selection options: which kinds of files to list, which suffixes and
 * paths to accept or leave out, and the selection limits. A Builder collects the values, and
 * build() copies them into a ScanSettings and compiles the ignore paths into matchers. The object
 * is then passed between components as a Parcelable. Only the plain fields travel in the parcel;
 * the receiving side compiles the matchers again from ignorePaths, so both constructors keep
 * excludePatterns in step with ignorePaths.
 */
package app.media.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the file picker lists and how it selects: the kinds of files, the accepted suffixes, the
 * paths left out and the selection limits. Built with ScanSettings.Builder and handed to
 * FilePickerActivity in the "CONFIGS" extra.
 */
public class ScanSettings implements Parcelable {

    /**
     * Paging sizes shared by every picker list.
     */
    public static int pageSize = 20;
    public static int maxSize = Integer.MAX_VALUE;

    public boolean skipNoMedia;
    public boolean skipHidden;
    public boolean showImages;
    public boolean showVideos;
    public boolean showAudios;
    public boolean showFiles;
    public boolean singleChoiceMode;
    public boolean skipZeroSizeFiles;
    public int maxSelection;
    public String rootPath;
    public String[] suffixes;
    public String[] ignorePaths;
    /**
     * Derived from ignorePaths by toMatchers in both constructors and never written to the parcel.
     * It is null whenever ignorePaths is null, so readers must check for null.
     */
    public List<Matcher> excludePatterns;

    /**
     * Copies each Builder field as is. The suffix and ignore-path arrays are the same array
     * objects the builder holds, so editing one afterwards also changes these settings' arrays,
     * though not the already compiled excludePatterns.
     */
    public ScanSettings(Builder builder) {
        skipNoMedia = builder.skipNoMedia;
        skipHidden = builder.skipHidden;
        showImages = builder.showImages;
        showVideos = builder.showVideos;
        showAudios = builder.showAudios;
        showFiles = builder.showFiles;
        singleChoiceMode = builder.singleChoiceMode;
        skipZeroSizeFiles = builder.skipZeroSizeFiles;
        maxSelection = builder.maxSelection;
        rootPath = builder.rootPath;
        suffixes = builder.suffixes;
        ignorePaths = builder.ignorePaths;
        excludePatterns = toMatchers(ignorePaths);
    }

    /**
     * Reads in exactly the order writeToParcel writes: eight flag bytes, maxSelection, rootPath,
     * then the suffix and ignore-path arrays. Adding or moving a field in one method without the
     * other shifts every later read. Any nonzero byte reads as true.
     */
    public ScanSettings(Parcel in) {
        skipNoMedia = in.readByte() != 0;
        skipHidden = in.readByte() != 0;
        showImages = in.readByte() != 0;
        showVideos = in.readByte() != 0;
        showAudios = in.readByte() != 0;
        showFiles = in.readByte() != 0;
        singleChoiceMode = in.readByte() != 0;
        skipZeroSizeFiles = in.readByte() != 0;
        maxSelection = in.readInt();
        rootPath = in.readString();
        suffixes = in.createStringArray();
        ignorePaths = in.createStringArray();
        excludePatterns = toMatchers(ignorePaths);
    }

    /**
     * Each ignore path is a regular expression that must match a whole file path.
     */
    public static List<Matcher> toMatchers(String[] paths) {
        // A null array gives a null list rather than an empty one; an empty array gives an empty
        // list.
        if (paths == null) {
            return null;
        }
        List<Matcher> matchers = new ArrayList<>();
        for (String path : paths) {
            // Each pattern is compiled when settings are built or unparcelled, so an invalid
            // expression throws PatternSyntaxException there. The matcher starts on an empty input
            // and has to be reset with a file path before it can test one.
            matchers.add(Pattern.compile(path).matcher(""));
        }
        return matchers;
    }

    public boolean isSkipNoMedia() {
        return skipNoMedia;
    }

    public boolean isSkipHidden() {
        return skipHidden;
    }

    public List<Matcher> getExcludePatterns() {
        return excludePatterns;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isShowAudios() {
        return showAudios;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isSingleChoiceMode() {
        return singleChoiceMode;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    /**
     * Booleans go out as one byte each, 1 or 0. excludePatterns is not written because Matcher is
     * not parcelable; the receiver rebuilds it from ignorePaths.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (skipNoMedia ? 1 : 0));
        dest.writeByte((byte) (skipHidden ? 1 : 0));
        dest.writeByte((byte) (showImages ? 1 : 0));
        dest.writeByte((byte) (showVideos ? 1 : 0));
        dest.writeByte((byte) (showAudios ? 1 : 0));
        dest.writeByte((byte) (showFiles ? 1 : 0));
        dest.writeByte((byte) (singleChoiceMode ? 1 : 0));
        dest.writeByte((byte) (skipZeroSizeFiles ? 1 : 0));
        dest.writeInt(maxSelection);
        dest.writeString(rootPath);
        dest.writeStringArray(suffixes);
        dest.writeStringArray(ignorePaths);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild settings from a parcel, such as an intent extra;
     * createFromParcel goes through the Parcel constructor.
     */
    public static final Creator<ScanSettings> CREATOR = new Creator<ScanSettings>() {
        @Override
        public ScanSettings createFromParcel(Parcel in) {
            return new ScanSettings(in);
        }

        @Override
        public ScanSettings[] newArray(int size) {
            return new ScanSettings[size];
        }
    };

    /**
     * All flags start false. A builder with none of the show flags set therefore gives settings
     * for which FileDataSource builds the selection "(0)" and lists nothing.
     */
    public static class Builder {
        public boolean skipNoMedia;
        public boolean skipHidden;
        public boolean showImages;
        public boolean showVideos;
        public boolean showAudios;
        public boolean showFiles;
        public boolean singleChoiceMode;
        public boolean skipZeroSizeFiles;
        /**
         * Defaults to -1, which falls under the no-limit rule of setMaxSelection.
         */
        public int maxSelection = -1;
        public String rootPath;
        public String[] suffixes;
        public String[] ignorePaths;

        public Builder setSkipNoMedia(boolean skipNoMedia) {
            this.skipNoMedia = skipNoMedia;
            return this;
        }

        public Builder setSkipHidden(boolean skipHidden) {
            this.skipHidden = skipHidden;
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Builder setShowAudios(boolean showAudios) {
            this.showAudios = showAudios;
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            this.showFiles = showFiles;
            return this;
        }

        /**
         * Suffixes are given without the dot, e.g. "txt".
         */
        public Builder setSuffixes(String... suffixes) {
            this.suffixes = suffixes;
            return this;
        }

        /**
         * Zero or less means no limit.
         */
        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        /**
         * In single-choice mode a tap returns the tapped file at once.
         */
        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            this.singleChoiceMode = singleChoiceMode;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            this.skipZeroSizeFiles = skipZeroSizeFiles;
            return this;
        }

        /**
         * Null lists the whole storage.
         */
        public Builder setRootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public Builder setIgnorePaths(String[] ignorePaths) {
            this.ignorePaths = ignorePaths;
            return this;
        }

        /**
         * Compiles the ignore paths here, so a bad expression fails at build time rather than
         * later during a scan.
         */
        public ScanSettings build() {
            return new ScanSettings(this);
        }
    }
}
