// Stand-in for the jaiky image picker's ImageSelector, written from how this app calls it.
// open(fragment, config) opens the system picker (gallery, plus the camera when showCamera) from a headless child
// fragment, copies the chosen images to files under filePath in the app's files dir, and hands them to the
// fragment's onActivityResult as request 1002 with the "select_result" path list.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelector {
    public static final int REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Fragment fragment, ImageConfig config) {
        Picker picker = new Picker();
        Bundle args = new Bundle();
        args.putBoolean("single", config.single);
        args.putBoolean("camera", config.showCamera);
        args.putString("path", config.filePath);
        picker.setArguments(args);
        fragment.getChildFragmentManager().beginTransaction().add(picker, "image_picker").commitNow();
        picker.open();
    }

    public static class Picker extends Fragment {
        void open() {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getArguments().getBoolean("single"));
            Intent chooser = Intent.createChooser(pick, null);
            if (getArguments().getBoolean("camera")) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            startActivityForResult(chooser, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ArrayList<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    File dir = new File(baseDir(getContext()), getArguments().getString("path"));
                    dir.mkdirs();
                    // Without an output file, a camera shot comes back only as the small bitmap in
                    // the "data" extra, so the saved JPEG is thumbnail-sized, while the library
                    // has the camera write a full-size photo to a file it names.
                    Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
                    if (thumbnail instanceof Bitmap) {
                        // 相机只返回缩略图
                        File file = new File(dir, System.currentTimeMillis() + ".jpg");
                        OutputStream out = new FileOutputStream(file);
                        ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        paths.add(file.getPath());
                    } else if (data.getClipData() != null) {
                        for (int k = 0; k < data.getClipData().getItemCount(); k++) {
                            paths.add(copy(data.getClipData().getItemAt(k).getUri(), dir, k));
                        }
                    } else if (data.getData() != null) {
                        paths.add(copy(data.getData(), dir, 0));
                    }
                } catch (Exception e) {
                    paths.clear();
                }
            }
            Fragment parent = getParentFragment();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (parent != null) {
                // The library delivers the list through the result of its own picker activity;
                // here the parent fragment gets it by a direct call to its onActivityResult.
                parent.onActivityResult(REQUEST_CODE, paths.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
            }
        }

        private static File baseDir(Context context) {
            File dir = context.getExternalFilesDir(null);
            return dir != null ? dir : context.getFilesDir();
        }

        private String copy(Uri uri, File dir, int index) throws Exception {
            File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            out.close();
            return file.getPath();
        }
    }
}
