package com.syrania.exbook.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.syrania.exbook.R;
import com.syrania.exbook.utils.GlideLoader;

import java.util.List;

/**
 * 图片选择器只能从Fragment打开, 这个无界面的Fragment替Activity(写文章、建专题)打开它,
 * 再把选中图片的本地路径交给实现了OnPickListener的Activity
 */
public class ImagePickFragment extends Fragment {

    public interface OnPickListener {
        void onPicked(List<String> paths);
    }

    public static void open(FragmentActivity activity, boolean single) {
        FragmentManager manager = activity.getSupportFragmentManager();
        ImagePickFragment fragment = (ImagePickFragment) manager.findFragmentByTag("image_pick");
        if (fragment == null) {
            fragment = new ImagePickFragment();
            // commitNow attaches the fragment synchronously, so it is already added when
            // ImageSelector.open uses it a few lines later.
            manager.beginTransaction().add(fragment, "image_pick").commitNow();
        }
        int color = activity.getResources().getColor(R.color.text_gray_color);
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(color)
                .titleBgColor(color)
                .showCamera()
                .filePath("/temp/picture");
        // single true limits the pick to one image; false, as the editor passes, allows several.
        if (single) {
            builder.singleSelect();
        }
        ImageSelector.open(fragment, builder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the image picker's request code
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null
                && getActivity() instanceof OnPickListener) {
            ((OnPickListener) getActivity()).onPicked(data.getStringArrayListExtra("select_result"));
        }
    }
}
