/*
 * List adapter for DownloadInfo rows in which every row is a DownloadHolder, and all holders
 * receive the same DownloadCallback given at construction.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.DownloadHolder;
import com.syrania.exbook.notify.DownloadCallback;

import java.util.List;

public class DownloadAdapter2 extends HolderListAdapter<DownloadInfo> {

    /**
     * Shared by every row and passed through without being called here.
     */
    DownloadCallback listener;

    public DownloadAdapter2(Context context, List<DownloadInfo> list, DownloadCallback listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, DownloadInfo downloadInfo) {
        return new DownloadHolder(context, parent, this, listener);
    }

}
