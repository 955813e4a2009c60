/*
 * String helpers that split a slash-separated path into parent and last name, and test whether a
 * path's parent folder is hidden or marked with a .nomedia file.
 */
package app.scan;

import java.io.File;

public class PathUtils {
    public static String getFileName(String path) {
        int lastSlash = path.lastIndexOf(File.separatorChar);
        int rootEnd = getRootOffset(path);

        // Only a leading slash counts as root: "/a" gives "a", "/a/b" gives "b", and "a" gives
        // "a".
        if (lastSlash < rootEnd) {
            return path.substring(rootEnd);
        }

        return path.substring(lastSlash + 1);
    }

    public static String getParentPath(String path) {
        int lastSlash = path.lastIndexOf(File.separatorChar);
        int rootEnd = getRootOffset(path);

        // With no slash past the root, "/a" returns "/", while "/" and "a" both return "".
        if (lastSlash < rootEnd) {
            if (rootEnd > 0 && path.length() > rootEnd) {
                return path.substring(0, rootEnd);
            }

            return "";
        }

        return path.substring(0, lastSlash);
    }

    public static int getRootOffset(String path) {
        if (path.length() == 0 || path.charAt(0) != '/') return 0;
        return 1;
    }

    // True when the parent folder of the entry is hidden or holds a .nomedia file
    public static boolean isHiddenFolder(String entry) {
        String parentPath = getParentPath(entry);
        String folderName = getFileName(parentPath);

        if (folderName.startsWith(".")) {
            return true;
        }

        // Checks the disk, so the result depends on the file system at call time.
        return new File(parentPath, ".nomedia").exists();
    }
}
