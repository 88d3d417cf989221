/*
 * Deletes single files or whole folder trees, and copies a file byte for byte. deleteFile can
 * report through Lg; deleteDir ignores what it cannot remove; copyFile passes IOException on.
 */
package tse.ye.libmaster.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tse.ye.libmaster.tool.Lg.Lg;

public class YFileUtils {

    /**
     * Deletes one file; with log the outcome is written to Lg.
     */
    public static boolean deleteFile(boolean log, String path) {
        // A null path gives false without touching the disk.
        boolean deleted = path != null && new File(path).delete();
        if (log) {
            Lg.d("delete " + path + ": " + deleted);
        }
        return deleted;
    }

    /**
     * Deletes what the folder holds, and with deleteSelf the folder too.
     */
    public static void deleteDir(String dir, boolean deleteSelf) {
        File root = new File(dir);
        // listFiles is null when dir is not a readable folder; then only the deleteSelf step runs.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders are emptied first, since File.delete removes only empty folders.
                    deleteDir(file.getPath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            root.delete();
        }
    }

    public static void copyFile(String from, String to) throws IOException {
        // Both streams close even on failure, and the target is created or truncated before
        // copying.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
