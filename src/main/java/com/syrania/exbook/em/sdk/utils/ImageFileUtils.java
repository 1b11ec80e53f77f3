/*
 * Maps a remote image URL to local paths under the SDK's image directory and decodes images shrunk
 * and turned upright. The file name is the text after the last '/', with a 'th' prefix for
 * thumbnails. decodeScaleImage reads the bounds first, picks the largest power-of-two sample that
 * keeps both sides at least the requested size, then decodes and rotates by the EXIF angle.
 */
package com.syrania.exbook.em.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.easemob.util.PathUtil;

/**
 * 聊天图片: 下载后的原图与缩略图在本地图片目录中的路径, 以及按尺寸缩小解码.
 */
public class ImageFileUtils {

    /** 远程图片下载到本地的路径: 图片目录下同名文件 */
    public static String getImageFilePath(String remoteUrl) {
        if (remoteUrl == null) {
            return null;
        }
        return PathUtil.getInstance().getImagePath() + "/" + fileName(remoteUrl);
    }

    /** 缩略图路径: 图片目录下 "th" + 文件名 */
    public static String getThumbnailPath(String url) {
        if (url == null) {
            return null;
        }
        return PathUtil.getInstance().getImagePath() + "/th" + fileName(url);
    }

    private static String fileName(String url) {
        // With no '/', lastIndexOf gives -1, so the whole URL is used as the name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 解码成不小于 reqWidth x reqHeight 的缩小图(按 2 的倍数采样), 并按照片的旋转角度转正.
     */
    public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: 4000x3000 with 1000x1000 requested. A sample of 2 gives 2000x1500, and 4 would
        // give 1000x750, under 1000, so the sample stays 2. An unreadable file has zero bounds and
        // keeps a sample of 1.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = readDegree(path);
        // A null from an unreadable file is returned as is.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotation makes a new bitmap; width and height swap for 90 and 270 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
