// Stand-in for PhotoCropper's CropHandler, written from how this app implements it.
package org.hybridsquad.android.library;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {
    /** onPhotoCropped */
    void a(Uri uri);

    /** onCropCancel */
    void a();

    /** onCropFailed */
    void a(String message);

    /** getCropParams */
    CropParams b();

    /** getContext */
    Activity c();
}
