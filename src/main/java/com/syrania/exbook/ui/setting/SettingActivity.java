/*
 * Personal settings screen. The password row opens ResetPasswordActivity, but only when the stored
 * user has a mobile number. The bind-phone row always opens BindPhoneActivity. The toggle mirrors
 * the "msg_config" preference, which initData reads once and the toggle callback rewrites on every
 * change.
 */
package com.syrania.exbook.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.ToastUtils2;
import com.lizhe.toggle_button.ToggleButton;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout bindPhoneLayout,passwordSetting;
    private ToggleButton closeAllToggle;
    @Override
    public int getContentId() {
        return R.layout.activity_setting;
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
        mTitleNameTv.setText("个人设置");
        passwordSetting= (LinearLayout) findViewById(R.id.lly_set_pwd);
        bindPhoneLayout= (LinearLayout) findViewById(R.id.lly_bind_phone);
        closeAllToggle= (ToggleButton) findViewById(R.id.toggle_close_all);
    }

    @Override
    protected void initData() {
       // 0 means the toggle is on
       int msgConfig= (Integer) SharedPrefs.getValue(mContext,"msg_config",0);
        // A missing preference defaults to 0, so the toggle starts on.
        if(msgConfig==0){
            closeAllToggle.setToggle(true);
        }else{
            closeAllToggle.setToggle(false);
        }
    }

    @Override
    protected void initListener() {
        bindPhoneLayout.setOnClickListener(this);
        passwordSetting.setOnClickListener(this);
        closeAllToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean toggleOn) {
                // This is the inverse of initData's mapping: on stores 0 and off stores 1.
                SharedPrefs.putValue(mContext,"msg_config",toggleOn?0:1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_set_pwd:
                openPasswordSetting();
                break;
            case R.id.lly_bind_phone:
                openBindPhone();
                break;
        }
    }
    private void openPasswordSetting(){
        // The reset flow sends its code by SMS, so without a stored mobile number only the toast
        // is shown and nothing opens.
        String mobile= DbHelper.getUser(mContext).getMobile();
        if(TextUtils.isEmpty(mobile)){
            ToastUtils2.show("抱歉,您未绑定手机,请先绑定手机号");
        }else{
            startActivity(new Intent(mContext,ResetPasswordActivity.class));
        }
    }
    private void openBindPhone(){
        Intent intent=new Intent(mContext,BindPhoneActivity.class);
        startActivity(intent);
    }

}
