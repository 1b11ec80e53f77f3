// Stand-in for PhotoCropper's CropParams, written from how this app calls it: uri = the output Uri (a cache file),
// outputX / outputY = the crop size.
package org.hybridsquad.android.library;

import android.net.Uri;

import java.io.File;

public class CropParams {
    public Uri uri;
    public int outputX = 300, outputY = 300;

    public CropParams() {
        // java.io.tmpdir 在 Android 上是应用的缓存目录
        uri = Uri.fromFile(new File(System.getProperty("java.io.tmpdir"), "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
