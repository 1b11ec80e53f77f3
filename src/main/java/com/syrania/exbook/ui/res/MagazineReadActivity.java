/*
 * Displays a magazine as a sequence of pages in a ViewPager. The starting URL from the intent
 * becomes page 0. Its folder name is used to fetch a catalog of numeric ids, and each id adds one
 * page URL built from the same base, after which the pager adapter is installed. jumpToPage maps a
 * catalog id to its page, and the title-bar button returns to page 0.
 */
package com.syrania.exbook.ui.res;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.UrlPagerAdapter;
import com.syrania.exbook.bean.MagazineCata;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**阅读模块
 */
public class MagazineReadActivity extends BaseActivity implements HttpCallback<String> {
    private ViewPager pager;
    private String baseUrl;
    private TextView pageIndicator;
    /**
     * Index 0 holds the intent's URL, so catalog entry i sits at index i + 1.
     */
    private List<String> pageUrls= new ArrayList<>();
    /**
     * Null until the catalog response arrives; jumpToPage reads it.
     */
    private List<Integer> catalogIds;

    @Override
    public int getContentId() {
        return R.layout.activity_read_magazine;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        pager = (ViewPager) findViewById(R.id.vp_magazine);
        pageIndicator = (TextView) findViewById(R.id.tv_pager);
        mBarSearchTv.setText("目录");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        pageUrls.add(url);
        // Example: "a/b/mag1/catalog/catalog.html" gives baseUrl "a/b/mag1" and folder "mag1", the
        // last path segment.
        baseUrl = url.replace("/catalog/catalog.html", "");
        int beginIndex = baseUrl.lastIndexOf("/") + 1;
        String folder = baseUrl.substring(beginIndex);
        String title = intent.getStringExtra("title");
        mTitleNameTv.setText(title);
        //发送get请求，获取目录信息。
        Request requestCatalog = NoHttp.createStringRequest("http://files.reader.example/books/magazine/maga/"+folder, RequestMethod.GET);
        // Skips the cache and always goes to the network.
        requestCatalog.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        RequestManager.getInstance().request(this,0,requestCatalog,this,true,true);
    }

    @Override
    protected void initListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the index against the last index; with 3 catalog ids there are 4 URLs, so
                // pages read 0/3 through 3/3.
                pageIndicator.setText(position + "/" + (pageUrls.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void searchOnClick(View view) {
        pager.setCurrentItem(0);//滚动到首页
    }

    @Override
    public void onSucceed(int what, Response<String> response) {//目录信息
        TestLogger.debug(response.get());
        MagazineCata magazineCata = JsonUtil.fromJson(response.get(), MagazineCata.class);
        catalogIds = magazineCata.getCatas();//获取catas下所有元素
        // Each id yields baseUrl/id/id.html, appended after the starting URL in catalog order.
        for(int id: catalogIds) {
            String pageUrl = baseUrl +"/"+id+"/"+id+".html";
            pageUrls.add(pageUrl);
        }
        pager.setAdapter(new UrlPagerAdapter(getSupportFragmentManager(),pageUrls));
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setText("0/" + (pageUrls.size() - 1));
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        TestLogger.debug("获取目录失败:"+response.getException().getMessage());
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;//显示搜索图标
        return true;
    }

    /*目录跳转*/
    public void jumpToPage(String catalogId) {//传递的是目录号
        // A non-numeric id makes parseInt throw a NumberFormatException.
        int catalogIntId = Integer.parseInt(catalogId);
        for (int curPosition = 0; curPosition < catalogIds.size(); curPosition++) {//遍历查找下标
            if(catalogIds.get(curPosition)==catalogIntId){
                // Each matching index schedules a scroll; the loop does not stop at the first
                // match.
                scrollToPage(curPosition);
            }
        }
    }

    private void scrollToPage(final int isToPage){
        Handler handler = new Handler();
        final int position = isToPage;
        // Scrolls after a 200 ms delay, without animation, to position + 1 because index 0 of
        // pageUrls is the starting page.
        handler.postDelayed(new Runnable() {
            public void run() {
                ToastUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(position+1,false);
                    }
                });
            }
        }, 200);
    }
}
