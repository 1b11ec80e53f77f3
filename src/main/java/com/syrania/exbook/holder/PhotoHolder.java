/*
 * RecyclerView holder that finds the iv_photo image view once at construction and exposes it so
 * callers can load a picture into it.
 */
package com.syrania.exbook.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syrania.exbook.R;

public class PhotoHolder extends RecyclerView.ViewHolder {
    private final ImageView photoView;

    public PhotoHolder(View itemView) {
        super(itemView);
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
    }

    public ImageView getPhotoView() {
        return photoView;
    }


}
