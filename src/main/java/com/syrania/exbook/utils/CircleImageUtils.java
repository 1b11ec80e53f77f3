/*
 * Makes round avatar bitmaps with a coloured rim, and lazily creates one shared xUtils
 * BitmapUtils. makeCircleBitmap masks the source into a fixed 150x150 circle and passes the result
 * to addGlowBorder. addGlowBorder pads that bitmap by 7 pixels on each side and paints a radial
 * gradient ring behind it.
 */
package com.syrania.exbook.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.lidroid.xutils.BitmapUtils;

public class CircleImageUtils {
    /**
     * Created on the first getBitmapUtils call with the context held in ToastUtils2 at that
     * moment, then reused by every later call.
     */
    private static BitmapUtils bitmapUtils;

    private CircleImageUtils() {

    }

    public static BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(ToastUtils2.context);
        }
        return bitmapUtils;
    }

    /**
     * 将位图裁剪为150x150的圆形并添加发光边框
     */
    public static Bitmap makeCircleBitmap(Bitmap bitmap,int bournderColor) {
        int width=150;
        int height=150;
        int radius=75;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final float roundPx = radius;
        boolean flag=true;

        paint.setAntiAlias(flag);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The circle is drawn first, so SRC_IN then keeps only the source pixels inside it. Source
        // and destination rects are the same, so the top-left 150x150 of the source is copied
        // without scaling.
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return addGlowBorder(output,bournderColor);
    }

    /**
     * 图形添加发光边框
     *
     * @param bitmap 圆形位图
     * @return 带边框的圆形位图
     */
    public static Bitmap addGlowBorder(Bitmap bitmap,int borderColor) {
        // The output size is the shorter side plus 14. A 150x150 input gives 164x164, with both
        // the centre and the glow radius at 82.
        int newBitmapSize = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        newBitmapSize += 14;
        Bitmap newBitmap = Bitmap.createBitmap(newBitmapSize, newBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        boolean flag=true;
        int position=newBitmapSize / 2;        //发光中心X,Y坐标
        int glowMax = newBitmapSize / 2;            //发光半径
        int borderColor2 = Color.parseColor("#FFFFFF");    //边框颜色
        int[] colors = new int[]{borderColor, borderColor, Color.parseColor("#AAAAAAAA")};

        paint.setAntiAlias(flag);
        canvas.drawARGB(0, 0, 0, 0);
        //把bitmap移动到中心
        paint.setColor(borderColor2);                    //设置边框颜色
        canvas.drawBitmap(bitmap, 7, 7, paint);        //(bitmapSize+14-bitmapSize)/2=7,居中显示,bitmapSize为圆形图形宽高
        // DST_ATOP keeps the picture where it is opaque and fills its transparent parts with the
        // gradient. For a 150 input, the band from radius 75 to about 79.5 (0.97 of 82) is plain
        // borderColor, and the last 2.5 pixels blend toward the grey stop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));    //设置图形混合模式
        RadialGradient radialGradient = new RadialGradient(position, position, glowMax, colors, new float[]{0, 0.97f, 1.0f}, Shader.TileMode.CLAMP);//发光渐变,环形
        paint.setShader(radialGradient);
        canvas.drawCircle(position, position, glowMax, paint);    //画圆
        return newBitmap;
    }
}
