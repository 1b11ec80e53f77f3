/*
 * Lets Glide serve the imported ImageLoader interface: each path is loaded center-cropped into the
 * view, with a default drawable shown until it arrives.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.jaiky.imagespickers.ImageLoader;

public class GlideLoader implements ImageLoader {
    @Override
    public void displayImage(Context ctx, String path, ImageView imageView) {
        Glide.with(ctx)
                .load(path)
                .placeholder(R.drawable.global_img_default)
                .centerCrop()
                .into(imageView);
    }
}
