/*
 * Account-and-security screen: it inflates activity_safety, enables the title bar with its
 * right-hand action, and sets the title. It loads no data and attaches no listeners of its own.
 */
package com.syrania.exbook.ui.setting;

import android.view.View;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;

public class SafetyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentId() {
        return R.layout.activity_safety;
    }
    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon=true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("账号与安全");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
