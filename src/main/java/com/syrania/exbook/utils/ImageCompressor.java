/*
 * Shrinks a photo before upload. A bounds-only decode picks a power-of-two sample size, a second
 * decode loads the reduced bitmap, and the result is written as a JPEG to the destination.
 */
package com.syrania.exbook.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前压缩图片.
 */
public class ImageCompressor {

    /** 长边超过它的图片按 2 的幂缩小 */
    private static final int MAX_SIDE = 1280;

    /**
     * 读入 srcPath(大图先按采样缩小), 以 quality(0-100)存为 JPEG 到 dstPath, 返回 dstPath;
     * 读不了或写不了时返回原图路径.
     */
    public static String compress(String srcPath, String dstPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // For example, with a 4000×3000 image, 4000 and 2000 both exceed 1280 but 1000 doesn't, so
        // sample is 4 and roughly 1000×750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // For an unreadable source, the bounds pass leaves no usable size, sample stays 1, and
            // this decode returns null.
            return srcPath;
        }
        try {
            File parent = new File(dstPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(dstPath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
            return dstPath;
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            // Runs on both paths after the return value is decided, freeing the bitmap's pixels.
            bitmap.recycle();
        }
    }
}
