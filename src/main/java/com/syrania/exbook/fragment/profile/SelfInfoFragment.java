/*
 * Fills a profile page from the serialized "user" and "bookshelf" arguments: signature,
 * relationship status, birthday, and labels that use 他 or 她 depending on the user's sex.
 * showUserInfo also decides whether the profile is the logged-in account by comparing ids with the
 * last stored user. The shelf row's click handler uses that decision to choose the extras it
 * passes to BookShelfActivity. Each text field falls back to a fixed placeholder when its value is
 * empty.
 */
package com.syrania.exbook.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.find.BookShelfActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;

/**
 * 获取个人信息界面
 */
public class SelfInfoFragment extends BaseFragment {

    private LinearLayout shelfLayout;
    private TextView shelfLabel, shelfNameView, signView;
    private UserBean user;
    /**
     * Only its name is shown here; the object itself is passed on when someone else's shelf is
     * opened.
     */
    private ShelfBean shelf;
    private TextView birthdayLabel, birthdayView, loveView;
    private String gender;
    /**
     * Set in showUserInfo and read by the shelf click; it stays false when no user argument was
     * given.
     */
    private boolean isSelf = false;
    int index = 0;
    @Override
    protected void initViews() {
        shelfLayout = findView(R.id.lly_book_shelf);
        shelfLabel = findView(R.id.tv_label_shelf);
        shelfNameView = findView(R.id.tv_shelf_name);
        signView = findView(R.id.tv_sign);
        birthdayLabel = findView(R.id.tv_label_birthday);
        birthdayView = findView(R.id.tv_birthday);
        loveView = findView(R.id.tv_love);
    }

    private String pronounFor(String sex) {
        // Only the exact string "男" gives 他; null, an empty string or any other value gives 她.
        return "男".equals(sex) ? "他" : "她";
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            user = (UserBean) bundle.getSerializable("user");
            shelf = (ShelfBean) bundle.getSerializable("bookshelf");
        }
        // Runs before the shelf name is set, and the shelf name is set even when the user argument
        // is missing.
        showUserInfo();
        if (null != shelf) {
            shelfNameView.setText(shelf.getBname());
        }
    }

    private String loadingText = "加载中...";

    private void showUserInfo() {
        if (null != user) {
            shelfLabel.setText(pronounFor(user.getSex()) + "的书架");
            birthdayLabel.setText(pronounFor(user.getSex()) + "的生日");
            if (TextUtils.isEmpty(user.getSign())) {
                signView.setText("这个人很懒,什么也没留下");
            } else {
                signView.setText(user.getSign());
            }
            if (TextUtils.isEmpty(user.getLove())) {
                loveView.setText("保密");
            } else {
                loveView.setText(user.getLove());
            }
            // The stored last user must exist, because its id is read directly.
            if(DbHelper.getLastUser(activity).getId()==user.getId()){//表明访问的是登录账户的消息
                isSelf=true;
            }else{
                isSelf=false;
            }
            // A birthday that is null or shorter than 2 characters shows "保密" without being
            // parsed.
            if (null != user.getBirthday()&&user.getBirthday().length()>=2) {
                try {
                    // The birthday is formatted as yyyy-MM-dd; if formatting throws, the catch
                    // falls back to "保密".
                    String date = HttpDealUtils.formatTimestamp(user.getBirthday(), "yyyy-MM-dd");
                    birthdayView.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    birthdayView.setText("保密");
                }
            } else {
                birthdayView.setText("保密");
            }
        }
    }

    @Override
    protected void initListeners() {
        shelfLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing until a shelf argument exists. Someone else's shelf gets
                // the shelf extra, plus friend, school and status when a user was passed; the
                // own shelf gets only the token.
                if (null != shelf) {
                    Intent intent = new Intent(activity, BookShelfActivity.class);
                    if(!isSelf){
                        Bundle bundle=new Bundle();
                        if (null != user) {
                            intent.putExtra("friend", user.getFriend());
                        }
                        bundle.putSerializable("ShelfBean", shelf);
                        intent.putExtras(bundle);
                        if (null != user) {
                            intent.putExtra("school",user.getSchool());
                            intent.putExtra("status",user.getStatus());
                        }
                    }
                    else
                        intent.putExtra("token",HttpDealUtils.getToken());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_info;
    }

    @Override
    public View getCustomView() {
        return null;
    }
}
