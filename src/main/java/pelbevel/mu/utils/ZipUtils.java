/*
 * Unpacks a zip archive from the app's assets, a file path or any stream into a target folder. All
 * three entry points end in unzip(InputStream, String), which writes each entry below the folder,
 * creating parent folders as needed. It skips any entry whose canonical path falls outside that
 * folder. I/O errors are logged, not thrown, so callers cannot tell whether extraction finished.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private static final String TAG = "ZipUtils";
    private static final int BUFFER_SIZE = 10240;

    public static void unzipFromAssets(Context context, String zipPath, String path) {
        LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~"+path);

        try {

            // A null or empty path falls back to the app's private files folder.
            if(path == null || path.length() == 0){
                path = context.getFilesDir().getAbsolutePath();
            }

            // Entry names are joined onto the folder by plain concatenation, so the folder needs a
            // trailing slash: files/ plus a/b.txt gives files/a/b.txt.
            path+="/";

            unzip(context.getAssets().open(zipPath), path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file is only logged, and nothing is extracted.
     */
    public static void unzip(String zipPath, String path) {
        try {
            unzip(new FileInputStream(zipPath), path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * path must end with a separator, because entry names are appended to it as strings; the
     * try-with-resources closes the given stream along with the ZipInputStream.
     */
    public static void unzip(InputStream inputStream, String path) {
        dirChecker(path, "");
        LogUtils.d("22222222222222");
        // One buffer is reused for every entry.
        byte[] buffer = new byte[BUFFER_SIZE];
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {

            ZipEntry zipEntry;
            int count;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                LogUtils.d("UnZipping" + zipEntry.getName());
                // An entry such as ../x resolves outside the folder and is skipped, so it cannot
                // write anywhere else on disk.
                if (!isInsideTarget(path, new File(path + zipEntry.getName()))) {
                    Log.w(TAG, "Skipping entry outside target folder " + zipEntry.getName());
                    zipInputStream.closeEntry();
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    dirChecker(path, zipEntry.getName());
                } else {
                    File file = new File(path + zipEntry.getName());
                    File parent = file.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        Log.w(TAG, "Failed to create folder " + parent.getName());
                    }

                    // Existing files are overwritten. Missing parent folders are created first.
                    try (FileOutputStream outputStream = new FileOutputStream(path + zipEntry.getName())) {

                        while ((count = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                    }

                    zipInputStream.closeEntry();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideTarget(String path, File file) throws IOException {
        // Adding a dummy name and taking its parent gives the folder's canonical form with or
        // without a trailing separator: /data/files/ gives /data/files, which becomes /data/files/
        // for the prefix test. The trailing separator stops a sibling folder such as /data/files2
        // from matching.
        String base = new File(path + "x").getCanonicalFile().getParent();
        if (base == null) {
            return false;
        }
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Creates path plus dir and any missing parents; a failure is only logged, and later writes
     * into that folder then fail with an IOException that unzip logs.
     */
    private static void dirChecker(String path, String dir) {
        File file = new File(path + dir);

        if (!file.isDirectory()) {
            if (!file.mkdirs()) {
                Log.w(TAG, "Failed to create folder " + file.getName());
            }
        }
    }


}
