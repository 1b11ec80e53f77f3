/*
 * Shows a user's university and high school, taken from the serialized "user" argument, with a
 * placeholder for each field that is empty. When no user is passed, both text views keep whatever
 * text the layout gives them. initViews must run before initData, because showSchoolInfo writes to
 * the views found there.
 */
package com.syrania.exbook.fragment.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseFragment;

/**
 * 教育Fragment
 */
public class EducationFragment extends BaseFragment {

    private TextView maxSchoolView;
    private TextView highSchoolView;
    /**
     * Null when the fragment has no arguments or no "user" entry; showSchoolInfo then does
     * nothing.
     */
    private UserBean user;

    @Override
    protected void initViews() {
        maxSchoolView = findView(R.id.tv_max_school);
        highSchoolView = findView(R.id.tv_high_school);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            user = (UserBean) bundle.getSerializable("user");
        }
        // Called even without a bundle; the null check inside showSchoolInfo covers that case.
        showSchoolInfo();
    }

    private void showSchoolInfo() {
        if (null != user) {
            // TextUtils.isEmpty treats null and "" alike, so either one shows "未设置大学".
            if (TextUtils.isEmpty(user.getSchool())) {
                maxSchoolView.setText("未设置大学");
            } else {
                maxSchoolView.setText(user.getSchool());
            }

            // Same rule for the high school: null or an empty string shows "未设置高中".
            if (TextUtils.isEmpty(user.getHighschool())) {
                highSchoolView.setText("未设置高中");
            } else {
                highSchoolView.setText(user.getHighschool());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_education;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    public void readHighschool(UserBean user){
        String highschool=user.getHighschool();

    }

}
