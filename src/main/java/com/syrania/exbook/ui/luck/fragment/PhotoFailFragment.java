/*
 * Shows a failed-photo screen whose hint text carries a styled, tappable range. onCreateView binds
 * the views, wraps the luck_hint string in a SpannableString with a ClickableSpan over characters
 * 35 to 43, and appends it to the hint view. The span only receives taps because the view's
 * movement method is set to LinkMovementMethod. onDestroyView releases the ButterKnife binding.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.utils.ToastUtils2;

/**
 * 传照片失败的fragment
 */

public class PhotoFailFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    public PhotoFailFragment() {
        // Required empty public constructor
    }

    public static PhotoFailFragment newInstance() {
        Bundle args = new Bundle();
        PhotoFailFragment fragment = new PhotoFailFragment();
        fragment.setArguments(args);
        return fragment;
    }

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_fial_photo, null);
    unbinder = ButterKnife.bind(this, view);

    // setSpan needs the luck_hint string to be at least 43 characters long; a shorter string makes
    // it throw IndexOutOfBoundsException.
    SpannableString span=new SpannableString(getResources().getString(R.string.luck_hint));

    span.setSpan(new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the standard link colour and underline, then the colour is
            // overridden with an opaque RGB value and the text is drawn fake-bold.
            super.updateDrawState(ds);
            ds.setFakeBoldText(true);
            ds.setColor(Color.argb(255, 38,157,241));
        }

        @Override
        public void onClick(View view) {
            // Tapping the span shows a toast.
            ToastUtils2.showToast("点击了");
        }
    },35,43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // append keeps any text the layout already put in the view and adds the styled span after it.
    tvHint.append(span);
    // Without LinkMovementMethod, touches never reach the ClickableSpan and its onClick never
    // runs.
    tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    return view;
    }
@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        unbinder.unbind();
    }


    @OnClick({R.id.title_bar_back_iv, R.id.tv_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                break;
            case R.id.tv_up:
                break;
        }
    }
}
