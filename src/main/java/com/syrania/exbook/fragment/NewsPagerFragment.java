/*
 * Shows one news item as a pager page, with its title, author, date and thumbnail, and opens the
 * item's URL in the in-app web screen when the page is tapped. The item is handed in through
 * newInstance or setNews, written to the saved state, and read back by onCreateView before the
 * views are bound.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.NewsBean;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.utils.CircleImageUtils;

public final class NewsPagerFragment extends Fragment {
    private static final String CONTENT_KEY = "NewsPagerFragment:Content";
    /**
     * Must be set before onCreateView runs, since binding and the click handler both read it.
     */
    private NewsBean.ResultBean.DataBean news = null;
    private TextView authorText, timeText,titleText;
    private ImageView coverImage;
    private View newsLayout;

    /**
     * The item goes into a field rather than fragment arguments, so after the system recreates the
     * fragment only the saved state brings it back.
     */
    public static NewsPagerFragment newInstance(NewsBean.ResultBean.DataBean bean) {
        final NewsPagerFragment f = new NewsPagerFragment();
        f.news = bean;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the field, so a recreated page shows the item it had
        // before.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
            news = (NewsBean.ResultBean.DataBean) savedInstanceState.getSerializable(CONTENT_KEY);
        }
        View view = inflater.inflate(R.layout.fragment_news_pager, null);
        timeText= (TextView) view.findViewById(R.id.tv_time);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        authorText= (TextView) view.findViewById(R.id.tv_author);
        coverImage = (ImageView) view.findViewById(R.id.iv_top);
        newsLayout= view.findViewById(R.id.rly_news);
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(),WebActivity.class);
                // News pages send js as false; reading pages send a share image instead.
                intent.putExtra("js", false);
                intent.putExtra("url", news.getUrl());
                intent.putExtra("title",news.getTitle());
                getActivity().startActivity(intent);
            }
        });
        timeText.setText(news.getDate());
        authorText.setText(news.getAuthor_name());
        titleText.setText(news.getTitle());
        CircleImageUtils.getBitmapUtils().display(coverImage,news.getThumbnail_pic_s());
        return view;
    }

    public void setNews(NewsBean.ResultBean.DataBean news) {
        this.news = news;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CONTENT_KEY,news);
    }
}
