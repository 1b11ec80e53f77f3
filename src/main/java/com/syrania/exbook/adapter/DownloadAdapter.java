/*
 * Binds DownloadInfo entries to rows by creating a DownloadHolder2 for each row from the inherited
 * context, the parent view group and this adapter; the item passed to createHolder does not affect
 * the choice.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.DownloadHolder2;

import java.util.List;

public class DownloadAdapter extends HolderListAdapter<DownloadInfo>{
    public DownloadAdapter(Context context, List<DownloadInfo> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, DownloadInfo obj) {
        return new DownloadHolder2(context, parent, this);
    }
}
