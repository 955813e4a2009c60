/*
 * Splits paths on the file separator into name and parent, treating a leading '/' as a root that
 * is never removed. isExcluded checks three rules in order: a hidden parent folder, a matching
 * exclude pattern, then a .nomedia file in any ancestor folder.
 */
package app.media.util;

import java.io.File;
import java.util.regex.Matcher;

import app.media.config.ScanSettings;

public class FileUtils {
	public static String getFileName(String path) {
		int separatorIndex = path.lastIndexOf(File.separatorChar);
		int rootLength = getRootLength(path);
		return separatorIndex < rootLength ? path.substring(rootLength) : path.substring(separatorIndex + 1);
	}

	public static String getParentPath(String path) {
		int separatorIndex = path.lastIndexOf(File.separatorChar);
		int rootLength = getRootLength(path);
		if (separatorIndex < rootLength) {
			// For example, the parent of /a is /, while / and a relative name such as a both give
			// an empty string.
			return rootLength > 0 && path.length() > rootLength ? path.substring(0, rootLength) : "";
		}
		return path.substring(0, separatorIndex);
	}

	public static int getRootLength(String path) {
		return (path.length() != 0 && path.charAt(0) == '/') ? 1 : 0;
	}

	public static boolean isExcluded(String path, ScanSettings scanConfig) {
		String dirPath = getParentPath(path);
		if (scanConfig.isSkipHidden()) {
			String dirName = getFileName(dirPath);
			if (dirName.startsWith(".")) {
				return true;
			}
		}
		if (scanConfig.getExcludePatterns() != null) {
			for (Matcher m : scanConfig.getExcludePatterns()) {
				m.reset(path);
				if (m.matches()) {
					return true;
				}
			}
		}
		if (scanConfig.isSkipNoMedia()) {
			// Walks up from the file's folder until a .nomedia file is found or the path runs out.
			// For /sdcard/Music/x.mp3 it checks /sdcard/Music, then /sdcard, then /, then stops at
			// the empty string.
			while (!dirPath.isEmpty() && !(new File(dirPath, ".nomedia")).exists()) {
				dirPath = getParentPath(dirPath);
			}
			return !dirPath.isEmpty();
		}
		return false;
	}
}
