package com.syrania.exbook.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.view.PinchImageView;

/**
 * 查看大图:image_url 为网络地址或本地路径,"not" 表示没有头像,显示默认头像;单击关闭
 */
public class LookImageActivity extends BaseActivity {
    private PinchImageView imageView;

    @Override
    public int getContentId() {
        return R.layout.activity_look_image;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        imageView = (PinchImageView) findViewById(R.id.piv_image);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("image_url");
        // Calling equals on the literal means a missing extra does not throw at this check.
        if ("not".equals(url)) {
            imageView.setImageResource(R.drawable.morentouxiang);
        } else {
            // The error drawable covers failed network or file loads, so a broken address also
            // shows the default avatar.
            Glide.with(this).load(url).error(R.drawable.morentouxiang).into(imageView);
        }
    }

    @Override
    protected void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }
}
