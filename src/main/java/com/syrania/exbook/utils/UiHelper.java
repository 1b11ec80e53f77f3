/*
 * Static view helpers for book and user screens. They map status codes, flags and gender strings
 * to text, icons or visibility; load cover and avatar images with Glide; open dialogs and a friend
 * profile; and compute a popup offset. The methods at the end are other names that forward to the
 * ones above.
 */
package com.syrania.exbook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadingDialog;

public class UiHelper {

    public static final int STATUS_DRIFT = 0;// 漂流
    public static final int STATUS_FREE_PASS = 1;// 自由传递
    public static final int STATUS_UNLENDABLE = 2;// 不可借阅

    public static void openFriendInfo(String friendName, Context activity) {
        Intent it = new Intent(activity, FriendInfoActivity.class);
        it.putExtra("uname", friendName);
        activity.startActivity(it);
    }

    /**
     * The returned dialog is already showing; the caller keeps it in order to dismiss it later.
     */
    public static LoadingDialog showProgressDialog(Context context, String msg) {
        LoadingDialog dialog = LoadingDialog.create(context);
        dialog.setMessage(msg);
        dialog.setStyle(2);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showProgressDialog(Context context) {
        LoadingDialog dialog = LoadingDialog.create(context);
        dialog.setMessage("加载中");
        dialog.setStyle(2);
        dialog.show();
        return dialog;
    }

    public static String sanitizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "佚名";
        } else {
            // Keeps CJK ideographs and ASCII letters, plus '(', ')' and ',' because they sit
            // inside the character class; everything else is removed. For example, "Tom 汤姆 1"
            // becomes "Tom汤姆", and "  12" empties and falls back to the default.
            name = name.replaceAll("[^(\\u4e00-\\u9fa5),(A-Za-z)]","");
            if (name.length() == 0) {
                name = "佚名";
            }
        }
        return name;
    }
    public static void setBookStatusText(TextView tvBookStatus, int status) {

        // Status values other than 0, 1 and 2 leave the text view unchanged.
        switch (status) {
            case STATUS_DRIFT:
                tvBookStatus.setText("漂流书籍");
                break;
            case STATUS_FREE_PASS:
                tvBookStatus.setText("自由传递");
                break;
            case STATUS_UNLENDABLE:
                tvBookStatus.setText("不可借阅");
                break;
        }
    }

    public static void setCheckIcon(ImageView cbIcon, int favorite) {
        // Only 0 shows the unchecked icon; every other value shows the checked one.
        if (favorite == 0) {
            cbIcon.setImageResource(R.drawable.check_no);
        } else {
            cbIcon.setImageResource(R.drawable.check_ok);
        }
    }

    /**
     * This is an instance method, unlike its neighbours, so callers need a UiHelper object. State
     * 0 picks one icon and every other value picks the other.
     */
    public void setStateIcon(int state, ImageView img) {
        if(state == 0) {
            img.setImageResource(R.drawable.wei_zhan);
        } else {
            img.setImageResource(R.drawable.yi_zhan);
        }
    }

    public static void setGenderIcon(ImageView imageView, String gender) {
        if (gender == null || TextUtils.isEmpty(gender)) {
            imageView.setImageResource(R.drawable.nan);
            return;
        }
        // Null, empty and the exact string "男" end on nan. Every other value ends on nv.
        if ("男".equals(gender)) {
            imageView.setImageResource(R.drawable.nan);
        } else {
            imageView.setImageResource(R.drawable.nv);
        }
    }

    public static void setFemaleGenderIcon(ImageView imageView, String gender) {
        if (gender == null || TextUtils.isEmpty(gender)) {
            // Null or empty sets nan and then continues to the check below, which picks nan again.
            // Only the exact string "女" gives nv.
            imageView.setImageResource(R.drawable.nan);
        }
        if ("女".equals(gender)) {
            imageView.setImageResource(R.drawable.nv);
        } else {
            imageView.setImageResource(R.drawable.nan);
        }
    }

    public static void showConfirmDialog(BaseActivity activity, String msg, DialogInterface.OnClickListener listener) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", listener);
        // The dialog has only a positive button, and that button runs listener.
        builder.create().show();
    }

    public static void loadBookCover(ImageView coverView, String url) {
        if (coverView == null) {
            // A null view throws IllegalArgumentException before any load starts.
            throw new IllegalArgumentException("argument error");
        }
        // DiskCacheStrategy.ALL caches both the source and the transformed image. The book cover
        // drawable shows while loading and on failure.
        Glide.with(ToastUtils2.appContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(coverView);
    }

    public static String defaultIntro(String intro) {
        return  TextUtils.isEmpty(intro) ? "暂无简介" : intro;
    }

    public static void setVisibilityByFlag(int i, ImageView icSpoil) {
        // A value of 0 hides the view with GONE, so it takes no layout space; any other value
        // shows it.
        if (0 == i) {
            icSpoil.setVisibility(View.GONE);
        } else {
            icSpoil.setVisibility(View.VISIBLE);
        }
    }

    public static void loadAvatar(String url, ImageView avatarView) {
        // global_img_default shows while loading and head_circle on failure.
        Glide.with(ToastUtils2.appContext).load(url)
                .placeholder(R.drawable.global_img_default).error(R.drawable.head_circle)
                .centerCrop().into(avatarView);
    }

    /**
     * 计算偏移量
     */
    public static int calcPopupOffset(Activity context, View parent, PopupWindow popupWindow) {
        // 获取屏幕的宽度
        int xPos = context.getWindowManager().getDefaultDisplay().getWidth();
        int[] location = new int[2];
        //获得parent所在的位置X,Y坐标
        parent.getLocationOnScreen(location);
        //获得X位置
        int x = location[0];
        //获得PopupWindow的宽度
        popupWindow.getContentView().measure(0, 0);
        int dw = popupWindow.getContentView().getMeasuredWidth();
        // The result is how far the popup, placed at the parent's left edge, would pass the right
        // screen edge. For example, a screen of 1080, a parent at x 900 and a popup 300 wide give
        // 300 - 180 = 120; zero or less means the popup fits.
        return dw - (xPos - x);
    }

    // 下面是调用处使用的另一些名字

    public static void setSexIcon(ImageView imageView, String gender) {
        setGenderIcon(imageView, gender);
    }

    public static LoadingDialog showLoadingDialog(Context context) {
        return showProgressDialog(context);
    }

    public static void loadImage(ImageView coverView, String url) {
        loadBookCover(coverView, url);
    }

    public static String formatAuthor(String author) {
        return sanitizeName(author);
    }

    /** 认证标志: 非 0 时显示 */
    public static void showAuthIcon(int auth, ImageView authIcon) {
        setVisibilityByFlag(auth, authIcon);
    }
}
