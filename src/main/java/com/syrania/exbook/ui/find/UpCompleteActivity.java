/*
 * Shows the screen that follows a successful share: two hint texts with the "bookCode" extra
 * embedded, styled by fixed character ranges. A close button opens DirftBookActivity with type 0
 * and finishes.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.shareBook.DirftBookActivity;

public class UpCompleteActivity extends BaseActivity {

    private TextView closeTv;

    @Override public int getContentId() {
        return R.layout.activity_up_complete;
    }

    @Override public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override protected void initView() {
        mTitleNameTv.setText("分享成功");
        String bookCode = getIntent().getStringExtra("bookCode");

        // The span offsets count characters in this fixed text: 10 to 16 covers 图书漂流标签, 29 to 33
        // covers 共享编号, and 34 to 42 covers the eight characters after the colon, where bookCode
        // starts.
        String hint1 = "请为您分享的书籍贴上图书漂流标签,并在标签空白处填上该书的共享编号:" + bookCode + ",把书籍放在校园图书漂流角或任何适合的公共场所。";
        SpannableStringBuilder builder1 = new SpannableStringBuilder(hint1);
        // The same bold-italic span object is applied in both builders.
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        //高亮关键词,加粗放大共享编号
        builder1.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.bar_theme_back)),
                10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.bar_theme_back)),
                29, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(boldSpan, 34, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new RelativeSizeSpan(1.5f),
                34, 42
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewId(R.id.tv_hint_1)).setText(builder1);


        // Here the code begins right after the colon at offset 15, so the range 15 to 23 marks
        // eight characters, again matching an eight-character code.
        String hint2 = "“此书为共享书籍,共享编号为:" + bookCode + ",用微信搜索小程序---'共享书籍',记录传书足迹”";
        SpannableStringBuilder builder2 = new SpannableStringBuilder(hint2);
        //高亮展示书籍编号
        builder2.setSpan(boldSpan,
                15, 23
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new RelativeSizeSpan(1.5f),
                15, 23
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewId(R.id.tv_hint_2)).setText(builder2);
        closeTv = (TextView) findViewById(R.id.tv_close);
    }

    @Override protected void initData() {

    }

    @Override protected void initListener() {
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, DirftBookActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }
        });
    }
}
