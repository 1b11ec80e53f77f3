/*
 * Shows a rotating tag cloud whose tags open five resource screens, above a daily quote block
 * filled from the server. initViews binds the cloud and the quote views. initData then attaches
 * the tag adapter and starts loadDailyTopic, and the asynchronous reply writes picture, text and
 * source into those views. BaseFragment runs initViews before initData, so the views are bound
 * before the request is sent.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.TagCloudAdapter;
import com.syrania.exbook.bean.BannerBean;
import com.syrania.exbook.bean.ResBgBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.res.EBookActivity;
import com.syrania.exbook.ui.res.MagazineActivity;
import com.syrania.exbook.ui.res.MovieActivity;
import com.syrania.exbook.ui.res.NewsPagerActivity;
import com.syrania.exbook.ui.res.ReadActivity;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.HttpDealUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.moxun.tagcloudlib.view.TagCloudView;

public class ResourceFragment2 extends BaseFragment {

    private TagCloudView tagCloud;

    private TextView authorView;
    private TextView wordView;
    private ImageView bgImage;

    @Override
    protected void initViews() {
        tagCloud = findView(R.id.res_tagcloud);

        authorView = findView(R.id.tv_author);
        wordView = findView(R.id.tv_word);
        bgImage = findView(R.id.iv_res_bg);
    }

    @Override
    public void initData() {
        tagCloud.setAdapter(new TagCloudAdapter());

        loadDailyTopic();
    }

    @Override
    protected void initListeners() {
        tagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            // Reused for each click; it only holds the last intent built.
            Intent intent;

            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // Tag positions 0 to 4 each map to one activity, and any other position does
                // nothing. The cases must follow the order of tags the adapter supplies.
                switch (position) {
                    case 0:
                        intent = new Intent(activity, ReadActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, EBookActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(activity, MovieActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(activity, NewsPagerActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(activity, MagazineActivity.class);
                        activity.startActivity(intent);
                        break;
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        // This id is nonzero, so BaseFragment inflates this layout and getCustomView below is not
        // consulted.
        return R.layout.fragment_new_resource;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    public void loadDailyTopic() {
        HttpUtils httpUtils = new HttpUtils();
        // GET with only the token as parameters. The callback is given ResBgBean.class to produce
        // the object that onResult receives.
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://app.readshare.example/stp/ebook/daily_topic", HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()),
                new JsonCallback<ResBgBean>(ResBgBean.class) {
                    @Override
                    protected void onResult(ResBgBean t) {
                        BannerBean.Banner bgInfo = t.getObj();
                        // A reply without obj leaves the quote views as they were.
                        if (bgInfo == null) return;
                        // The picture loads through the BitmapUtils from CircleImageUtils into the
                        // background image. Content and source fill the two text views.
                        CircleImageUtils.getBitmapUtils().display(bgImage, bgInfo.getPic());
                        wordView.setText(bgInfo.getContent());
                        authorView.setText(bgInfo.getFrom());
                    }

                    // Failures are ignored, so the quote block keeps whatever the layout shows.
                    @Override
                    protected void onError(String message) {
                    }
                }
        );
    }
}
