/*
 * Turns a path into a File only when it names an existing regular file.
 */
package support.core.platform;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The file at path, or null when there is none. */
    public static File getFile(String path) {
        if (path == null) return null;
        File file = new File(path);
        // isFile is false both for directories and for missing paths, so either one gives null.
        return file.isFile() ? file : null;
    }
}
