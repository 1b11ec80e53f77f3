// Stand-in for xUtils 2: where a loaded bitmap came from; this app only receives it.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /** loaded by Glide, which does not tell memory, disk or network apart */
    URI
}
