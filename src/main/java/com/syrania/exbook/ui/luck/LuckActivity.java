/*
 * Hosts a single fragment in a portrait, title-less activity with translucent system bars,
 * choosing the fragment from the integer "type" extra. With no type, or an unknown one, the choice
 * depends on the stored user: no profile photo leads to UpHeadFragment, otherwise
 * LuckMatchFragment. Types 1 to 7 override that default and read their own extras. The chosen
 * fragment becomes the root only if no fragment of the same class is already present, for example
 * after the activity is recreated.
 */
package com.syrania.exbook.ui.luck;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseSupportFragment;
import com.syrania.exbook.ui.luck.fragment.LuckCommentFragment;
import com.syrania.exbook.ui.luck.fragment.LuckMatchFragment;
import com.syrania.exbook.ui.luck.fragment.MeetSuccessFragment;
import com.syrania.exbook.ui.luck.fragment.MyMeetFragment;
import com.syrania.exbook.ui.luck.fragment.PhotoFragment;
import com.syrania.exbook.ui.luck.fragment.UpHeadFragment;
import com.syrania.exbook.ui.luck.fragment.UserPhotoFragment;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.StatusBarUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 通过"type"参数决定要显示的界面
 */
public class LuckActivity extends SupportActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flags and requestWindowFeature are applied before setContentView, which
        // Android requires for window features.
        setTransparentStatusBar();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_book_share);
        StatusBarUtils.initStatusBar(this);

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        BaseSupportFragment fragment;
        // The stored user is used without a null check. An empty photo path selects the
        // head-upload page.
        UserBean user = DbHelper.getLastUser(this);

        if (TextUtils.isEmpty(user.getPhoto())) {
            fragment = UpHeadFragment.newInstance(false);
        } else {
            fragment = LuckMatchFragment.newInstance();
        }
        //直接判断start跳过来的type
        if (type == 1) {
            fragment = LuckMatchFragment.newInstance();
        } else if (type == 2) {
            // Type 2 reads userId and meetId, each defaulting to 0. LuckInfoActivity starts this
            // type after a successful follow.
            int id = intent.getIntExtra("userId", 0);
            int meetId = intent.getIntExtra("meetId", 0);
            fragment = MeetSuccessFragment.newInstance(id, meetId);
        } else if (type == 3) {
            // Type 3 hands the whole extras bundle to the photo page.
            fragment = PhotoFragment.newInstanceFromBundle(intent.getExtras());
        } else if (type == 4) {
            int id = intent.getIntExtra("userId", 0);
            fragment = LuckCommentFragment.newInstance(id);
        } else if (type == 5) {
            int id = intent.getIntExtra("userId", 0);
            fragment = UserPhotoFragment.newInstance(id);
        } else if (type == 6) {
            // Type 6 shows a single image by URL, as sent from a profile's header photo.
            String url = intent.getStringExtra("url");
            fragment = PhotoFragment.newInstanceWithUrl(url);
        } else if (type == 7) {
            fragment = MyMeetFragment.newInstance();
        }

        // Looking up by class keeps a recreated activity from stacking a second copy of the same
        // root fragment.
        BaseSupportFragment preFragment = findFragment(fragment.getClass());
        if (preFragment == null) {
            loadRootFragment(R.id.fl_container, fragment);
        }

    }

    @TargetApi(19)
    private void setTransparentStatusBar() {

        // The translucent status and navigation flags exist from API 19, so older devices keep
        // opaque bars.
        if (Build.VERSION.SDK_INT >= 19) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
