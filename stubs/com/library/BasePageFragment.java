// Stand-in for the lazy-page BasePageFragment, written from how this app calls it: a support Fragment whose content
// view is a vertical RecyclerView, built in code; init() runs once that view exists.
package com.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePageFragment extends Fragment {
    private String title;
    private View contentView;

    public abstract void init();

    public void setTitle(String title) {
        this.title = title;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setContentDescription(title);
        contentView = list;
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
}
