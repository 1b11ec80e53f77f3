/*
 * Shows one shared book and its owner, loaded by the "bookId" intent extra, and lets the current
 * user confirm borrowing it with the "bookCode" extra. loadBook sends a request with id 0, and
 * onSucceed fills the owner row, sets canBorrow and hands the book to showBookInfo. A pre-draw
 * listener keeps the blurred background as tall as the info block. The confirm button reads
 * canBorrow, which stays true until a load marks the user as owner or borrower. Tapping the
 * user_drift_iv view opens FriendInfoActivity with the owner's id.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.RatingView;
import com.syrania.exbook.view.RoundImageView;
import com.yolanda.nohttp.rest.Response;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.text.DecimalFormat;

public class BookSharedActivity extends BaseActivity implements HttpCallback<BaseBean>{

  @BindView(R.id.lly_not_borrower)
  LinearLayout llyNotBorrower;
  @BindView(R.id.rly_bg)
  RelativeLayout rlyBg;
  @BindView(R.id.iv_book_bg)
  ImageView ivBookBg;
  @BindView(R.id.iv_book_conver)
  ImageView ivBookConver;
  @BindView(R.id.tv_book_name)
  TextView tvBookName;
  @BindView(R.id.tv_author)
  TextView tvAuthor;
  @BindView(R.id.ratingview)
  RatingView ratingview;
  @BindView(R.id.tv_grade)
  TextView tvGrade;
  @BindView(R.id.tv_grade_num)
  TextView tvGradeNum;
  @BindView(R.id.cv_cover)
  CardView cvCover;
  @BindView(R.id.detail_desc_tv)
  TextView detailDescTv;
  @BindView(R.id.expand_collapse)
  ImageButton expandCollapse;
  @BindView(R.id.etv_detail_desc)
  ExpandableTextView etvDetailDesc;
  @BindView(R.id.lly_book_info)
  LinearLayout llyBookInfo;
  @BindView(R.id.lly_star)
  LinearLayout llyStar;
  @BindView(R.id.lly_borrow_for_friend)
  LinearLayout llyBorrowForFriend;
  @BindView(R.id.title_bar_back_iv)
  ImageView titleBarBackIv;
  @BindView(R.id.title_name_tv)
  TextView titleNameTv;
  @BindView(R.id.title_bar_search_tv)
  TextView titleBarSearchTv;
  @BindView(R.id.tv_shared_school)
  TextView tvSharedSchool;
  @BindView(R.id.user_head_3_iv)
  RoundImageView userHead3Iv;
  @BindView(R.id.tv_u_name)
  TextView tvUname;
  /**
   * Set from the owner in onSucceed; until then it is null and is passed to FriendInfoActivity as
   * null.
   */
  String userId;
  String bookCode;
  @Override
  public int getContentId() {
    return R.layout.activity_book_shared;
  }

  @Override
  public View getContentView() {
    return null;
  }

  @Override
  protected void initView() {
    ButterKnife.bind(this);
  }

  @Override
  protected void initData() {
    mTitleNameTv.setText("确定借入");
    Intent it = getIntent();
    // A missing extra gives 0, which is still requested.
    int bookId = it.getIntExtra("bookId",0);
    bookCode = it.getStringExtra("bookCode");
    loadBook(bookId);
  }

  private void loadBook(int bookId) {
    BeanRequest<BorrowLogBean> beanRequest = new BeanRequest<>("https://api.shelfapp.example/stp/book/personal/" + bookId, BorrowLogBean.class);
    // Request id 0 is the case onSucceed handles; this activity serves as both context and
    // callback.
    RequestManager.getInstance().request(this, 0, beanRequest, this, true, false);
  }

  @Override
  protected void initListener() {
    llyBookInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

      // Kept between calls so a redraw with an unchanged height can return early.
      private FrameLayout.LayoutParams layoutParams;

      @Override
      public boolean onPreDraw() {
        // Example: a first measure of 600 creates 600-high params and applies them; a later 600
        // returns early; a change to 640 updates the same object and applies it again.
        int height = llyBookInfo.getMeasuredHeight();
        if(layoutParams==null){
          layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height);
        }else if(layoutParams.height == height){
          return true; // 高度没变就不再请求排布, 否则每一帧都重新排布
        }else{
          layoutParams.height = height;
        }
        rlyBg.setLayoutParams(layoutParams);
        return true;
      }
    });
  }

  @OnClick(R.id.user_drift_iv)
  public void onClick() {
    Intent it = new Intent(mContext, FriendInfoActivity.class);
    it.putExtra("userId",userId);
    startActivity(it);
  }
  @Override
  public void onSucceed(int what, Response<BaseBean> response) {
    switch (what){
      case 0:
        BaseBean bb = response.get();
        // With no body, nothing is shown and canBorrow keeps its default of true.
        if(bb==null){
          ToastUtils2.show("未获取到书籍信息,请返回重试");
        }else{
          // The response body wraps a BorrowLogBean holding the book, its owner and any current
          // borrower.
          BorrowLogBean info = (BorrowLogBean) bb.getObj();
          BookInfo book = info.getBook();

          UserBean owner = info.getOwner();
          String school = owner.getSchool();
          tvSharedSchool.setText(school);
          tvUname.setText(owner.getNickname());
          // Stored as text for the intent extra; for example, id 17 becomes "17".
          userId = owner.getId()+"";
          HttpDealUtils.loadRoundImage(userHead3Iv,owner.getImg());

          UserBean borrowUser = info.getBorrowUser();
          // The owner is always compared, and the current borrower too when there is one. Either
          // match disables borrowing, covering both your own book and one you hold.
          UserBean borrower = borrowUser==null?info.getOwner():borrowUser;
          // Example: for current user 5, owner 5 blocks; owner 3 with borrower 5 blocks; owner 3
          // with no borrower compares 3 twice and leaves borrowing allowed.
          if(DbHelper.getLastUser(this).getId()==borrower.getId()
                  || DbHelper.getLastUser(this).getId()==owner.getId()){
            canBorrow = false;
          }

          showBookInfo(book);

        }

        break;
    }
  }

  @Override
  public void onFailed(int what, Response<BaseBean> response) {

  }

  private void showBookInfo(BookInfo bookInfo) {
    // A null book leaves every book view as the layout set it.
    if(null!=bookInfo){
      String pic = bookInfo.getPic();
      if(TextUtils.isEmpty(pic)){
        ivBookConver.setImageResource(R.drawable.book_cover);
        ivBookBg.setImageResource(R.drawable.book_detail_bg);
      }else {
        // Each "mpic" in the URL becomes "lpic", and the resulting URL feeds both the sharp cover
        // and the blurred background.
        String url = pic.replace("mpic", "lpic");
        Glide.with(ToastUtils2.context)
                .load(url)
                .placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade()
                .into(ivBookConver);
        // The same image is blurred with radius 25 for the header background and falls back to a
        // fixed drawable on error.
        Glide.with(ToastUtils2.context).load(url)
                .bitmapTransform(new BlurTransformation(mContext, 25))
                .error(R.drawable.book_detail_bg)
                .into(ivBookBg);
      }
      tvBookName.setText(bookInfo.getTitle());
      tvAuthor.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
      // The rating view gets half the score while the text keeps the full score with one decimal.
      // For example, 8.6 gives 4.3 stars and "8.6分", and 8 gives 4.0 stars and "8.0分".
      ratingview.setRating(bookInfo.getScore() / 2f);
      DecimalFormat df = new DecimalFormat("0.0");
      tvGrade.setText(df.format(bookInfo.getScore()) + "分");
      tvGradeNum.setText("共" +bookInfo.getCommnetnum()+ "次评分");
      String summary = bookInfo.getSummary();
      // An empty or null summary shows a fixed placeholder instead of a bare label.
      if(TextUtils.isEmpty(summary)){
        etvDetailDesc.setText("简介:  暂无简介");
      }else{
        etvDetailDesc.setText("简介:  " + summary);
      }

    }
  }

  @Override
  protected boolean setIsTitleBar() {
    isSearchIcon = true;
    return true;
  }

  /**
   * Separate from the no-argument onClick above: this one serves the cancel and confirm buttons.
   */
  @OnClick({R.id.tv_cancel, R.id.tv_confirm})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel:
        finish();
        break;
      case R.id.tv_confirm:
        // canBorrow is only cleared by onSucceed, so confirm goes ahead whenever the load has not
        // marked the user as owner or borrower.
        if(canBorrow){
          borrowBook();
        }else{
          ToastUtils2.show("该书由你分享,或者你已借过此书,无法重复借阅");
        }
        break;
    }
  }
  boolean canBorrow = true;
  private void borrowBook() {
    // bookCode comes straight from the intent, not from the loaded book.
    new BookExchangeManager(this).borrowBook(bookCode);
  }

}
