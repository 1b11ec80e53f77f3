/*
 * Shows one or more photos full-screen in a swipeable ViewPager, where each page is a zoomable
 * PinchImageView. The factories fill the arguments Bundle, either with a single "url" or with a
 * "data" list and a start "index". setupViewPager reads whichever mode is present. Its
 * PagerAdapter reuses removed image views from a shared queue and reloads the image when a page
 * becomes the primary one. Tapping any image closes the screen.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.view.PinchImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片查看的fragment
 */

public class PhotoFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.vp_photo)
    ViewPager vpPhoto;
    Unbinder unbinder;

    /**
     * Page shown first; it stays 0 in single-url mode.
     */
    private int startIndex;

    private List<LuckPhotoBean> photos;

    public PhotoFragment() {
        // Required empty public constructor
    }

    public static PhotoFragment newInstance(int index, List<LuckPhotoBean> list) {
        Bundle args = new Bundle();
        // The list must be an ArrayList at runtime or this cast throws ClassCastException, and its
        // items are stored as Parcelables.
        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
        args.putInt("index", index);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PhotoFragment newInstanceWithUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Bundle must use the same keys as the other factories: "url", or "data" with "index".
     */
    public static PhotoFragment newInstanceFromBundle(Bundle args) {
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, null);
        unbinder = ButterKnife.bind(this, view);
        // Hides the status bar while this view is visible.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setupViewPager();
        return view;
    }

    private void setupViewPager() {
        Bundle args = getArguments();
        String url = args.getString("url");
        // A non-empty url takes precedence and yields a one-photo list; otherwise the list and
        // start index come from the arguments.
        if (TextUtils.isEmpty(url)) {
            startIndex = args.getInt("index", 0);
            photos = args.getParcelableArrayList("data");
        } else {
            photos = new ArrayList<>();
            photos.add(new LuckPhotoBean(url));
        }



        // Pool of pages removed by destroyItem, which instantiateItem takes from before it creates
        // any new view.
        final LinkedList<PinchImageView> recycledViews = new LinkedList<>();
        vpPhoto.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own image view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PinchImageView imageView;
                // A reused view is reset to clear the previous page's zoom; it still has its click
                // listener from creation, so only new views need one.
                if (recycledViews.size() > 0) {
                    imageView = recycledViews.remove();
                    imageView.reset();
                } else {
                    imageView = new PinchImageView(getActivity());
                    imageView.setOnClickListener(PhotoFragment.this);
                }
                // The same loading drawable serves as both placeholder and error image.
                ImageLoader2.loadImage(getContext(), photos.get(position).getUrl(), R.drawable.image_loading, R.drawable.image_loading, imageView, 0);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                PinchImageView imageView = (PinchImageView) object;
                container.removeView(imageView);
                // Detached pages go back into the pool instead of being discarded.
                recycledViews.add(imageView);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                PinchImageView imageView = (PinchImageView) object;
                ImageLoader2.loadImage(getContext(), photos.get(position).getUrl(), R.drawable.image_loading, R.drawable.image_loading, imageView, 0);
            }
        });
        // Set after the adapter so the start page exists; an index outside the list is clamped by
        // ViewPager.
        vpPhoto.setCurrentItem(startIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Closes the host activity when there is no top fragment, otherwise pops this screen.
        if (getTopFragment()==null){
            getActivity().finish();
        }else{
            pop();
        }
    }
}
