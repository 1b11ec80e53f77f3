/*
 * Writes a bitmap as a JPEG at quality 90 and returns its absolute path. The file goes into the
 * app's external files directory, or into its internal files directory when external storage is
 * unavailable.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 应用私有目录下的文件.
 */
public class AppStorage {

    /**
     * 把图片存为 JPEG(同名覆盖), 返回文件路径; 写入失败返回 null.
     */
    public static String saveBitmap(Context context, String name, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't available, which is why the
        // fallback exists.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally, so the stream is released even if compress throws.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
