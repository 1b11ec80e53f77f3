/*
 * Shows e-book categories as swipeable tabs, each backed by a BookListFragment. initData requests
 * the category list, and onSucceed keeps only the categories of type 0 and hands them to
 * showCategories. showCategories builds the fragments and the pager, then opens the tab named by
 * the "position" extra. Selecting a page asks that tab's fragment to load its first page. The
 * title-bar icons either close the screen or open DownloadActivity.
 */
package com.syrania.exbook.ui.res;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookTypePagerAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookTypeBean;
import com.syrania.exbook.fragment.BookListFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.PagerSlidingTabStrip;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class EBookActivity extends BaseActivity implements HttpCallback<BaseListBean> {
  private PagerSlidingTabStrip tabStrip;
  private ViewPager viewPager;
  private List<BookTypeBean> bookTypes;
  private BookTypePagerAdapter pagerAdapter;
  private int selectedPosition;

  /**
   * Filled by ButterKnife.bind in initView, so it is null before initView has run.
   */
  @BindView(R.id.title_name_tv) TextView titleNameTv;

  @Override
  public int getContentId() {
    return R.layout.activity_guess_like;
  }

  @Override
  public View getContentView() {
    return null;
  }

  @Override
  protected void initView() {
    ButterKnife.bind(this);
    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
  }

  @Override
  protected void initData() {
    loadCategories();
  }

  private void loadCategories() {
    BeanListRequest request = new BeanListRequest("https://app.bookshop.example/stp/ebook_txt/catagory", BookTypeBean.class);
    // Request id 0 is the "what" value handed back to onSucceed and onFailed; this activity also
    // serves as the callback.
    RequestManager.getInstance().request(this, 0, request, this, true, true);
  }

  @Override
  protected void initListener() {
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // pagerAdapter is null until categories arrive, so page changes before that do nothing;
        // after that, every selection reloads the first page of the selected fragment.
        if (pagerAdapter != null) {
          BookListFragment bookListFragment = (BookListFragment) pagerAdapter.getItem(position);
          bookListFragment.loadFirstPage();
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

  }

  private void showCategories(List<BookTypeBean> typeList) {
    List<BookListFragment> fragments = new ArrayList<>();
    // 创建Tab下的所有Fragment
    for (int i = 0; i < typeList.size(); i++) {
      BookTypeBean category = typeList.get(i);
      BookListFragment instance = new BookListFragment();
      Bundle b = new Bundle();
      // Each fragment gets its category id as an argument, built in typeList order, so tab i shows
      // category i.
      b.putInt("catagory_id", category.getId());
      instance.setArguments(b);
      fragments.add(instance);
    }
    // 填充adapter
    pagerAdapter = new BookTypePagerAdapter(getSupportFragmentManager(), fragments, typeList);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager);
    // The offscreen limit equals the number of categories, so with 6 tabs every page stays within
    // the limit and is kept once it has been created.
    viewPager.setOffscreenPageLimit(typeList.size());

    // "position" picks the opening tab; a value outside the type-0 categories falls back to the
    // first tab. With zero categories no tab is opened.
    if (fragments.isEmpty()) {
      return;
    }
    int position = getIntent().getIntExtra("position", 0);
    if (position < 0 || position >= fragments.size()) {
      position = 0;
    }
    viewPager.setCurrentItem(position);
    BookListFragment bookListFragment = fragments.get(position);
    bookListFragment.loadFirstPage();
  }

  @Override
  public void onSucceed(int what, Response<BaseListBean> response) {
    // Only status 0 builds the tabs; any other status leaves the pager empty and shows no message.
    // The cast relies on the request having been made for BookTypeBean.
    if (response.get().getStatus() == 0) {
      List obj = response.get().getObj();
      bookTypes = new ArrayList<>();
      for (BookTypeBean bookTypeBean : (List<BookTypeBean>) obj) {
        if (bookTypeBean.getType() == 0) {
          bookTypes.add(bookTypeBean);
        }
      }
      showCategories(bookTypes);
    }
  }

  @Override
  public void onFailed(int what, Response<BaseListBean> response) {
    // 服务错误信息
    TestLogger.error("获取电子资源分类失败:" + response.getException().getMessage());
    ToastUtils2.showToast("服务器开小差了,请稍后再试");
  }

  /**
   * Both title-bar icons call this through the view binding: back finishes the screen, and the
   * download icon opens DownloadActivity on top of it.
   */
  @OnClick({R.id.title_bar_back_iv, R.id.iv_down}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.title_bar_back_iv:
        finish();
        break;
      case R.id.iv_down:
        startActivity(new Intent(mContext, DownloadActivity.class));
        break;
    }
  }
}
