/*
 * Shows one reading item as a pager page, reusing the news page layout with the date view hidden.
 * Tapping the page opens the item's file name as the URL in the web screen, along with its title
 * and picture. The item comes in through newInstance or setInfo and survives recreation through
 * the saved state, which onCreateView restores before bindData runs.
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
import com.syrania.exbook.bean.ReadBean;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.utils.CircleImageUtils;

public final class ReadPagerFragment extends Fragment {
    private static final String CONTENT_KEY = "ReadPagerFragment:Content";
    /**
     * Must be set before onCreateView runs, since bindData and the click handler both read it.
     */
    private ReadBean.ReadInfo info = null;
    private TextView authorText, titleText;
    private ImageView coverImage;
    private View newsLayout;

    /**
     * The item is kept in a field, not in arguments, so only onSaveInstanceState carries it across
     * a recreation.
     */
    public static ReadPagerFragment newInstance(ReadBean.ReadInfo info) {
        final ReadPagerFragment f = new ReadPagerFragment();
        f.info = info;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the field, so a recreated page rebinds the item it
        // showed before.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
            info = (ReadBean.ReadInfo) savedInstanceState.getSerializable(CONTENT_KEY);
        }
        View view = inflater.inflate(R.layout.fragment_news_pager, null);
        View timeText = view.findViewById(R.id.tv_time);
        // The shared layout's date view is hidden because this page has no date to show.
        timeText.setVisibility(View.GONE);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        authorText = (TextView) view.findViewById(R.id.tv_author);
        coverImage = (ImageView) view.findViewById(R.id.iv_top);
        newsLayout = view.findViewById(R.id.rly_news);
        bindData();
        return view;
    }

    /**
     * Must run after the views are looked up, since it writes into the author, title and cover
     * views.
     */
    private void bindData() {
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                // The file name is sent under the url key, together with the title and the picture
                // as a share image.
                intent.putExtra("url", info.getFileName());
                intent.putExtra("title", info.getTitle());
                intent.putExtra("share_img", info.getPic());
                getActivity().startActivity(intent);
            }
        });

        authorText.setText(info.getAuthor());
        titleText.setText(info.getTitle());
        CircleImageUtils.getBitmapUtils().display(coverImage, info.getPic());
    }

    public void setInfo(ReadBean.ReadInfo info) {
        this.info = info;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CONTENT_KEY, info);
    }
}
