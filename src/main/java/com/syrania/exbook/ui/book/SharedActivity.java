/*
 * Builds a shareable card for a book and passes it to a social share sheet. initData reads a
 * BookInfo parcel ("book") and an int "type" from the launching intent, picks a random decorative
 * image, fills the sender and message lines according to the type, then shows the title, author
 * and cover. Tapping the share button draws the card layout into a bitmap, saves it through
 * HttpDealUtils, and opens OnekeyShare with a fixed image file path. ButterKnife.bind in initView
 * fills the view fields that initData and the click handler use.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.UiHelper;

import java.io.IOException;

/**
 * 分享到社交界面
 */

public class SharedActivity extends BaseActivity {

    @BindView(R.id.iv_sb)
    ImageView ivSb;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_sb_hint)
    TextView tvSbHint;
    @BindView(R.id.lly_content)
    LinearLayout llyContent;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Nine decorative drawables; initData picks one index from 0 to 8 each time the screen opens.
     */
    int[] coverImages = new int[]{R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
            R.drawable.a7, R.drawable.a8, R.drawable.a9};


    @Override
    public int getContentId() {
        return R.layout.activity_shared;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields; until this runs they are null, and every later method writes
        // to them.
        ButterKnife.bind(this);
        mTitleNameTv.setText("社交分享");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The "book" extra has to be present, because showBookInfo dereferences it without a
        // check.
        BookInfo bookInfo = (BookInfo) extras.getParcelable("book");
        int type = intent.getIntExtra("type", 0);
        String shareSender;
        String shareMsg;
        // The nickname comes from the last stored user in the local database and goes into the
        // sender line for each handled type.
        String nickname = DbHelper.getLastUser(mContext).getNickname();
        // Math.random() is in [0,1), so multiplying by 9 and truncating gives 0..8; for example
        // 0.5 gives 4.5, which casts to 4 and selects a5.
        int coverPosition = (int) (Math.random() * 9);
        ivSb.setImageResource(coverImages[coverPosition]);
        // Types 1 and 2 label the sender as borrower, and 3 and 4 as lender; 1 and 4 use a
        // personal request or offer message, while 2 and 3 share one slogan. Any other type,
        // including the default 0, leaves both text views as the layout set them.
        if (type == 1) {
            shareSender = "借阅者: " + nickname;
            shareMsg = "我希望你能借我这本书\n助我走上学霸之巅";
            tvSbHint.setText(shareMsg);
            tvUserName.setText(shareSender);
        } else if (type == 4) {
            shareSender = "出借者: " + nickname;
            shareMsg = "我想把这本书借给你\n希望你在学渣的道路上越走越远";
            tvUserName.setText(shareSender);
            tvSbHint.setText(shareMsg);
        } else if (type == 2) {
            shareMsg = "传递书香,分享快乐";
            tvSbHint.setText(shareMsg);
            shareSender = "借阅者: " + nickname;
            tvUserName.setText(shareSender);
        } else if (type == 3) {
            shareMsg = "传递书香,分享快乐";
            tvSbHint.setText(shareMsg);
            shareSender = "借出者: " + nickname;
            tvUserName.setText(shareSender);
        }
        showBookInfo(bookInfo);
    }

    private void showBookInfo(BookInfo bookInfo) {
        tvBookTitle.setText(bookInfo.getTitle());
        // The author name passes through UiHelper.sanitizeName before the prefix is added.
        tvAuthor.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
        ImageLoader2.display(this, bookInfo.getPic(), ivBookCover);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @OnClick(R.id.tv_share)
    public void onViewClicked() {
        //分享
        try {
            // The whole content layout is rendered, not just the cover, so the shared image
            // matches the card on screen.
            Bitmap bitmap = captureView(llyContent);
            // Saving comes before shareToSocial so the file exists when the share sheet opens; an
            // IOException while saving skips sharing and only prints the stack trace.
            HttpDealUtils.saveBitmapToCache(bitmap, "/share_pic.png");
            shareToSocial();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // Sized to the view's current laid-out width and height; Bitmap.createBitmap rejects a
        // zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children onto the canvas backed by the bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 分享到第三方社交软件
     */
    public void shareToSocial() {
        // The SDK is initialised with the context on every share, before a new OnekeyShare is
        // built.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // OnekeyShare reads the image from this fixed file path, not from the bitmap held in
        // memory.
        oks.setImagePath("/sdcard/syrania/cache/share_pic.png");
        oks.setSite("超级传书");
        oks.show(mContext);
    }
}
