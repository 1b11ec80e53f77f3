/*
 * Help screen with a fixed guide title whose six items each open a page. Items 1 to 5 start
 * WebActivity with a fixed address in the "url" extra, item 6 starts AppealActivity, and the back
 * icon finishes the screen. The view fields and the click method are bound through ButterKnife in
 * initView.
 */
package com.syrania.exbook.ui.exchange;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.borrow.AppealActivity;

public class UserGuideActivity extends BaseActivity {
    /**
     * Filled when initView calls ButterKnife.bind; null before that.
     */
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;

    @Override
    public int getContentId() {
        return R.layout.activity_guide_user;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        // Must run before the title is set, since titleNameTv stays null until binding.
        ButterKnife.bind(this);
        titleNameTv.setText("使用指南");
    }

    /**
     * No data or listeners are set up here; all clicks arrive through onViewClicked.
     */
    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {

    }


    /**
     * One handler serves the back icon and all six items, told apart by the clicked view's id.
     */
    @OnClick({R.id.title_bar_back_iv, R.id.tv_item_1, R.id.tv_item_2, R.id.tv_item_3, R.id.tv_item_4, R.id.tv_item_5,
            R.id.tv_item_6})
    public void onViewClicked(View view) {
        // Each web item repeats the same steps and differs only in the address passed as "url".
        Intent intent;
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;

            case R.id.tv_item_1:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzI1NzQ2MTc1OQ==&mid=100000125&idx=1&sn=06640ddf3ded2b7a4147f901ac1b4f04&chksm=6a165ded5d61d4fb81bc6f7f41a8c8ab2dfac1f64c9ae3280a9ea24ace9e50a5610536d62c82#rd");
                startActivity(intent);
                break;


            case R.id.tv_item_2:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://files.bookswap.example/test/hint2.html");
                startActivity(intent);
                break;


            case R.id.tv_item_3:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://files.bookswap.example/test/hint3.html");
                startActivity(intent);
                break;


            case R.id.tv_item_4:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://files.bookswap.example/test/hint4.html");
                startActivity(intent);
                break;

            case R.id.tv_item_5:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzI1NzQ2MTc1OQ==&mid=100000123&idx=1&sn=5239c3db3a26dfa7ea92d79b65a0251d&chksm=6a165deb5d61d4fde644b5f24d8fba84306a28e6f40b2d159ff0e68c03c3f809fe0c5406872d#rd");
                startActivity(intent);
                break;

            case R.id.tv_item_6:
                // Opens the appeal screen with no extras.
                intent = new Intent(mContext, AppealActivity.class);
                startActivity(intent);
                break;

        }
    }
}
