/*
 * Passes source and radius to BitmapBlurUtils.blur with false as the third argument and returns
 * its result directly.
 */
package com.syrania.exbook.utils.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrania.exbook.utils.BitmapBlurUtils;

/**
 * 模糊一张位图的副本(原图不动), 实现见 BitmapBlurUtils.
 */
public class BitmapBlur {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        return BitmapBlurUtils.blur(source, radius, false);
    }
}
