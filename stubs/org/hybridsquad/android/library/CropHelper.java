// Stand-in for PhotoCropper's CropHelper, written from how this app calls it: the camera (128) and gallery-crop
// (127) Intents, and handleResult, which crops a captured photo, then reports the cropped Uri, a cancel or a failure.
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {
    public static final int REQUEST_CROP = 127, REQUEST_CAMERA = 128;

    public static Intent buildCaptureIntent(Uri uri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    public static Intent buildCropFromGalleryIntent(CropParams params) {
        return cropExtras(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), params);
    }

    private static Intent cropExtras(Intent intent, CropParams params) {
        // The library takes the aspect ratio from the CropParams aspectX and aspectY; here it is
        // fixed at 1:1.
        return intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", params.outputX).putExtra("outputY", params.outputY).putExtra("scale", true)
                .putExtra("return-data", false).putExtra(MediaStore.EXTRA_OUTPUT, params.uri)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /** 只处理 127 / 128 */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) return;
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropFailed("Unexpected result code: " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        Activity activity = handler.getContext();
        if (requestCode == REQUEST_CAMERA) {
            Intent crop = cropExtras(new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*"), params);
            activity.startActivityForResult(crop, REQUEST_CROP);
            return;
        }
        File file = new File(params.uri.getPath());
        try {
            // 图库没有按 output 写入裁剪结果时，把选中的图片复制过去
            if ((!file.exists() || file.length() == 0) && data != null && data.getData() != null) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                in.close();
                out.close();
            }
        } catch (Exception e) {
            handler.onCropFailed(e.toString());
            return;
        }
        if (file.exists() && file.length() > 0) handler.onPhotoCropped(params.uri);
        else handler.onCropFailed("No cropped image");
    }

    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) return false;
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }
}
