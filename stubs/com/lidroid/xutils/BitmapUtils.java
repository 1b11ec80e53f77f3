// Stand-in for xUtils 2: the image loader (BitmapUtils), handing each load on to Glide; written from how this app
// calls it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

    private final Context context;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /** the image shown when a load fails */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** xUtils leaves the view's tag to the app (callers keep data in it), so Glide loads into a plain target */
    public void display(final ImageView container, String uri) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri);
        if (loadFailedImage != 0) request = request.error(loadFailedImage);
        request.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                container.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (errorDrawable != null) container.setImageDrawable(errorDrawable);
            }
        });
    }

    /** the callback gets the bitmap, or the failure image */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(uri).asBitmap();
        if (loadFailedImage != 0) request = request.error(loadFailedImage);
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callBack.onLoadFailed(container, uri, errorDrawable);
            }
        });
    }
}
