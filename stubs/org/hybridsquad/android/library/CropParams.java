// Stand-in for PhotoCropper's CropParams, written from how this app calls it: e = the output Uri (a cache file),
// o / p = outputX / outputY.
package org.hybridsquad.android.library;

import android.net.Uri;

import java.io.File;

public class CropParams {
    public Uri e;
    public int o = 300, p = 300;

    public CropParams() {
        // java.io.tmpdir 在 Android 上是应用的缓存目录
        e = Uri.fromFile(new File(System.getProperty("java.io.tmpdir"), "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
