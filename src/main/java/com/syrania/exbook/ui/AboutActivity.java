package com.syrania.exbook.ui;

import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.BuildConfig;
import com.syrania.exbook.R;
import com.syrania.exbook.utils.HttpDealUtils;

/**
 * 关于:应用名、版本号,检查更新
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_about;
    }

    @Override
    public View getContentView() {
        // Returns null because the layout comes from the resource id given by getContentId.
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected String setTitle() {
        return "关于我们";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + BuildConfig.VERSION_NAME);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手动检查:已是最新时提示
                HttpDealUtils.checkAppVersion(AboutActivity.this, true);
            }
        });
    }
}
