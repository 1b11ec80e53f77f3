/*
 * A singleton holds the latest blurred screenshot plus the alpha and overlay settings, shared from
 * one page to the next. blurBackground draws the window at a quarter of its size on the calling
 * thread, blurs that copy on a new thread, then stores it and calls onBlurred inside a runnable
 * given to ToastUtils.post. applyBackground should run after onBlurred. Before any blur it does
 * nothing; otherwise it uses whichever image was stored last. Settings made through setAlpha and
 * setOverlayColor stay in effect for later calls.
 */
package com.syrania.exbook.utils.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.syrania.exbook.utils.BitmapBlurUtils;
import com.syrania.exbook.utils.ToastUtils;

/**
 * 把一个页面截图模糊后留作下一个页面的背景: blurBackground 截取并模糊, applyBackground 铺到另一页面.
 */
public class BlurBackground {

    /**
     * Downscale factor for the screenshot: a 1080x1920 window becomes a 270x480 bitmap, which
     * makes the blur much cheaper.
     */
    private static final int SCALE = 4;
    private static BlurBackground instance;

    private Bitmap blurred;
    private int alpha = 255;
    private int overlayColor = Color.TRANSPARENT;

    public static synchronized BlurBackground getInstance() {
        if (instance == null) {
            instance = new BlurBackground();
        }
        return instance;
    }

    /** 截取页面(缩小 4 倍), 后台模糊, 完成后在主线程回调 */
    public void blurBackground(Activity activity, final BlurCallback callback) {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the size above zero even for a window that has not been laid out
        // yet, since createBitmap rejects a zero width or height.
        final Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth() / SCALE),
                Math.max(1, decor.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Scaling the canvas lets the full-size decor view draw itself into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        decor.draw(canvas);
        new Thread() {
            @Override
            public void run() {
                final Bitmap result = BitmapBlurUtils.blur(shot, 10, true);
                // The field is set in the same posted runnable just before onBlurred, so
                // applyBackground called from the callback sees the new image.
                ToastUtils.post(new Runnable() {
                    public void run() {
                        blurred = result;
                        callback.onBlurred();
                    }
                });
            }
        }.start();
    }

    /** 模糊图的不透明度, 0-255 */
    public BlurBackground setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** 模糊图下面的底色 */
    public BlurBackground setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    /** 把最近一次的模糊图设为页面的窗口背景 */
    public void applyBackground(Activity activity) {
        // If nothing has been blurred yet, the window keeps its current background.
        if (blurred == null) {
            return;
        }
        BitmapDrawable image = new BitmapDrawable(activity.getResources(), blurred);
        // The default of 255 is fully opaque; lower values let the overlay color show through.
        image.setAlpha(alpha);
        // LayerDrawable draws in array order, so the color lies underneath and the blurred image
        // on top.
        activity.getWindow().setBackgroundDrawable(
                new LayerDrawable(new Drawable[]{new ColorDrawable(overlayColor), image}));
    }
}
