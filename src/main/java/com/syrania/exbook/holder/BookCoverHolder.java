/*
 * Binds book covers, avatars and labels into a list row, finding each child view by id through
 * getView. Every setter returns the holder so calls can be chained. loadBlurCover stores its two
 * image views in fields and then loads a bitmap into the shared bitmapTarget. The target's
 * callbacks write into those same fields: either the cover plus a blurred copy, or the fallback
 * drawables.
 */
package com.syrania.exbook.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.utils.BitmapBlurUtils;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class BookCoverHolder extends BaseViewHolder {

    private ImageView coverImage, blurImage;

    /**
     * There is one target per holder. Glide clears the earlier request on a target before starting
     * a new one, and that clear runs onLoadCleared, so a recycled row resets to the default
     * images.
     */
    com.bumptech.glide.request.target.SimpleTarget<Bitmap> bitmapTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            coverImage.setImageBitmap(bitmap);
            blurImage.setImageBitmap(BitmapBlurUtils.blur(bitmap, 25, false));
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            coverImage.setImageResource(R.drawable.book_cover);
            blurImage.setImageResource(R.drawable.book_detail_bg);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            coverImage.setImageResource(R.drawable.book_cover);
            blurImage.setImageResource(R.drawable.book_detail_bg);
        }
    };

    public BookCoverHolder(View itemView) {
        super(itemView);
    }

    public BookCoverHolder loadCover(int viewId, String url) {

        // The image is loaded straight into the view, with the default cover shown while loading
        // and on failure; the blur fields are not touched.
        ImageView imageView = (ImageView) getView(viewId);

        // 图像加载
        com.bumptech.glide.Glide.with(ToastUtils2.application)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .into(imageView);

        return this;
    }

    public BookCoverHolder loadBlurCover(int coverViewId, int blurViewId, String url) {
        // 图像加载
        coverImage = (ImageView) getView(coverViewId);
        // Both fields must be set before the load starts, because the target callbacks read them,
        // possibly at once when the bitmap is already cached.
        blurImage = (ImageView) getView(blurViewId);
        // Loading through the application context keeps the request off any activity lifecycle, so
        // it is not paused when the screen goes away.
        com.bumptech.glide.Glide.with(ToastUtils2.application)
                .load(url)
                .asBitmap()
                .error(R.drawable.book_cover)
                .into(bitmapTarget);
        return this;
    }

    /**
     * 加载头像
     */
    public BookCoverHolder loadAvatar(int viewId, String avatar) {

        RoundImageView roundImageView = (RoundImageView) getView(viewId);
        HttpDealUtils.loadRoundImage(roundImageView, avatar);

        return this;
    }

    /**
     * 显示图书馆或个人标签
     */
    public BookCoverHolder setLibraryFlag(int viewId, boolean flag) {
        TextView textView = (TextView) getView(viewId);
        // Both branches set the text and the background, so a recycled row never keeps the other
        // label's look.
        if (flag) {
            textView.setText("图书馆");
            textView.setBackgroundResource(R.color.green_label);
        } else {
            textView.setText("个人");
            textView.setBackgroundResource(R.color.bar_theme_back);
        }
        return this;
    }

    public BookCoverHolder setAuthStatus(int viewId, int status) {
        AutnStatusView nickNameView = (AutnStatusView) getView(viewId);
        nickNameView.setStatus(status);
        return this;
    }

    public BookCoverHolder setPicture(int viewId, String gendar) {
        ImageView imageView = (ImageView) getView(viewId);
        UiHelper.setGenderIcon(imageView,gendar);

        return this;
    }
}
