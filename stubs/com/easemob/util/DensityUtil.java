package com.easemob.util;

import android.content.Context;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): dp to px conversion, written from how this app calls it. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
