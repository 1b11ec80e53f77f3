/*
 * Blurs a bitmap by running a box blur three times along rows and then columns. blurRows handles
 * one direction and writes its output transposed, so the same routine blurs the columns on its
 * second call and transposes them back.
 */
package com.syrania.exbook.utils;

import android.graphics.Bitmap;

/**
 * 位图模糊: 三遍滑动窗口的方框模糊, 近似高斯模糊, 耗时与半径无关.
 */
public class BitmapBlurUtils {

    /**
     * @param radius            模糊半径(像素)
     * @param canReuseInBitmap  原图可变时直接在原图上模糊, 否则模糊一份副本
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // setPixels needs a mutable bitmap, so an immutable source, or any source when reuse isn't
        // allowed, is copied as a mutable ARGB_8888 bitmap.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // The radius is halved into a box half-width: radius 5 gives box 3, which is a 7-pixel
        // window. Radius 0 gives box 0, and the bitmap comes back unblurred.
        int box = (radius + 1) / 2;
        if (box < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, tmp, w, h, box);
            // The dimensions are swapped here: tmp holds the transposed image, so its rows are the
            // original columns, and the output is transposed back into pixels.
            blurRows(tmp, pixels, h, w, box);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 模糊 in 的每一行(宽 w, 高 h), 转置写入 out, 第二次调用再转回来 */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Indices are clamped to the row, so edge pixels repeat beyond the border; the
                // first window, for x = 0, covers -r..r.
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> keeps the alpha byte unsigned.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // The window slides by adding the pixel entering at x+r+1 and dropping the one
                // leaving at x-r, both clamped, so each step costs the same whatever r is.
                int pin = in[row + Math.min(x + r + 1, w - 1)];
                int pout = in[row + Math.max(x - r, 0)];
                a += (pin >>> 24) - (pout >>> 24);
                red += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
                g += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
                b += (pin & 0xff) - (pout & 0xff);
            }
        }
    }
}
