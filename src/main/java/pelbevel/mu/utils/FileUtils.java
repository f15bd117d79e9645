/*
 * Saves a bitmap as a JPEG file. Failures are printed and not thrown, so the caller is not told
 * whether the write worked.
 */
package pelbevel.mu.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a JPEG (quality 100), creating the parent folder if needed.
     */
    public static void changBitmapToFile(Bitmap bitmap, File file) {
        // The file needs a parent path. mkdirs creates any missing folders and does nothing if
        // they already exist.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including after a failed compress or flush.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
