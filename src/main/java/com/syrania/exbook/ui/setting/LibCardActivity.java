/*
 * Shows the user's library card. ButterKnife binds the three text views in initView, and initData
 * fills them from the last stored user with the library name, card number and reader name. The
 * back icon is bound with @OnClick and closes the screen, and the two status bar overrides hand
 * the base class true and a transparent color resource.
 */
package com.syrania.exbook.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;

public class LibCardActivity extends BaseActivity {
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_lib_code)
    TextView tvLibCode;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @Override
    public int getContentId() {
        return R.layout.activity_card_lib;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        // Must run before initData reads the bound fields, which stay null until then.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        UserBean userBean = DbHelper.getLastUser(this);
        tvSchool.setText("所属图书馆: " + userBean.getSchool() + "图书馆");
        tvLibCode.setText(getResources().getText(R.string.space)+"借阅证号: " + userBean.getStudentcode());
        tvUserName.setText(getResources().getText(R.string.space)+"读者姓名: " + userBean.getRealname());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        finish();
    }
}
