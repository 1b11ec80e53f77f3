/*
 * Loads an image URL or file path into an ImageView with Glide. Both the source and the resized
 * result are cached on disk, and the image is center-cropped to the view. The short overloads use
 * the loading drawable as both placeholder and error image with a 300 ms fade. load, display and
 * loadImageWithPlaceholder only forward to loadImage.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrania.exbook.R;

/**
 * 网络图片加载(Glide), 居中裁剪, 带占位图和失败图.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, R.drawable.image_loading, R.drawable.image_loading, imageView, 300);
    }

    /**
     * @param placeholder 加载中显示
     * @param error       失败时显示
     * @param fadeMillis  淡入时长, 0 为不要动画
     */
    public static void loadImage(Context context, String url, int placeholder, int error, ImageView imageView, int fadeMillis) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).centerCrop();
        // A zero or negative value disables the animation entirely rather than running a
        // zero-length fade.
        if (fadeMillis > 0) {
            request.crossFade(fadeMillis);
        } else {
            request.dontAnimate();
        }
        request.into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeholder, int error, ImageView imageView, int fadeMillis) {
        loadImage(context, url, placeholder, error, imageView, fadeMillis);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void display(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
