// Stand-in for the jaiky image picker's ImageLoader, written from how this app calls it.
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
