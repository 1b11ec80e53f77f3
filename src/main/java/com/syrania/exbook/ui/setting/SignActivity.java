/*
 * Edits a personal signature passed in as the "sign" extra, showing how many of 140 characters
 * remain as the user types. The title-bar action returns the text under the same key with
 * RESULT_OK. If the text is empty, it shows a toast and keeps the screen open.
 */
package com.syrania.exbook.ui.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;

public class SignActivity extends BaseActivity {
    private TextView countTv;
    private EditText signEdit;
    /**
     * Feeds the counter only and limits no input here, so typing past it shows a negative count;
     * for example, 150 characters shows -10.
     */
    int  maxLength = 140;


    @Override
    public int getContentId() {
        return R.layout.activity_sign;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }


    @Override
    protected void initView() {
        mTitleNameTv.setText("个性签名");
        signEdit = findViewId(R.id.midification_sign);
        countTv = findViewId(R.id.tv_text_count);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String sign = intent.getStringExtra("sign");
        // A missing extra becomes an empty field, so the counter starts at 140.
        signEdit.setText(sign == null ? "" : sign);
        countTv.setText("" + (maxLength - signEdit.getText().length()));


    }

    @Override
    protected void searchOnClick(View v) {
        String sign = signEdit.getText().toString();

        // An empty signature is refused, so the caller never receives an empty string.
        if (TextUtils.isEmpty(sign)) {
            ToastUtils2.showToast("您什么也没输入喔!");
        } else {
            Intent intent= new Intent();
            intent.putExtra("sign", sign);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void initListener() {
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes from the whole text after every change, so pastes and deletions are
                // counted as well as typed characters.
                countTv.setText("" + (maxLength - s.length()));


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

}
