/*
 * Lets the user edit a shelf name: the current name arrives under EXTRA_NAME and pre-fills the
 * field. The title-bar action button hands the edited text back with RESULT_OK. The back button
 * returns RESULT_CANCELED with no data.
 */
package com.syrania.exbook.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;

public class ShelfNameActivity extends BaseActivity {

    private EditText nameEditText;
    /**
     * Key used both for the incoming current name and for the returned new name, so the caller
     * reads and writes the same key.
     */
    public static final String EXTRA_NAME="name";


    @Override
    public int getContentId() {
        return R.layout.activity_shelf_name;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Sets the base class's search-icon flag before returning; searchOnClick below acts as the
        // confirm handler for that icon.
        isSearchIcon=true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("书架名字");
        nameEditText = (EditText) findViewById(R.id.et_shelf_name);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        String name=intent.getStringExtra(EXTRA_NAME);
        nameEditText.setText(name);
    }

    @Override
    protected void initListener() {

    }
    @Override
    protected void searchOnClick(View view) {
        Intent intent=new Intent();
        String name=nameEditText.getText().toString();
        // Empty text keeps the screen open with a toast and sets no result. Only whitespace counts
        // as content here, so a single space passes and is returned as the name.
        if(TextUtils.isEmpty(name)==true){
            ToastUtils2.showToast("亲,您忘记给你的书架起名字了!");
        }else {
            intent.putExtra(EXTRA_NAME,name);
            setResult(RESULT_OK,intent);
            finish();
        }



    }


    @Override
    protected void backOnClick(View view) {
        // Cancelling sends no intent, so the caller must not read the name from the result data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
