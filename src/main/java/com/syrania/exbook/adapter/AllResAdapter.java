/*
 * Renders each AllResBean as a titled section with its own nested list of EBookBean.EBook items.
 * Each bind builds a fresh ResSearchAdapter that also receives the section type. The nested
 * RecyclerView cannot scroll vertically, so the outer list does all the scrolling, and a "see
 * more" row appears only for sections with enough items.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.AllResBean;
import com.syrania.exbook.bean.EBookBean;

import java.util.List;

public class AllResAdapter extends BaseQuickAdapter<AllResBean, BaseViewHolder> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.lly_more)
    LinearLayout llyMore;

    public AllResAdapter(@Nullable List<AllResBean> data) {
        super(R.layout.item_all_res, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllResBean item) {
        ButterKnife.bind(this, helper.itemView);
        tvTitle.setText(item.getTitle());
        rvData.setHasFixedSize(true);
        // Disabling vertical scroll lets the nested list lay out all its rows inside the outer
        // list instead of scrolling on its own.
        rvData.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tvMore.setText("查看更多" + item.getTitle());
        List<EBookBean.EBook> data = item.getData();
        helper.addOnClickListener(R.id.lly_more);
        // getData must be non-null. The "more" row shows from five items up: a section of four
        // hides it, and a section of five or more shows it.
        if (data.size() < 5) {
            llyMore.setVisibility(View.GONE);
        } else {
            llyMore.setVisibility(View.VISIBLE);
        }
        ResSearchAdapter resSearchAdapter = new ResSearchAdapter(data,item.getType());
        rvData.setAdapter(resSearchAdapter);
        switch (item.getType()) {
            case 0:
                break;
        }
    }
}
