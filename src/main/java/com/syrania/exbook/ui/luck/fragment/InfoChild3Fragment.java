/*
 * Shows up to four of a user's album photos as thumbnails in a card, with extra controls shown
 * according to how many photos came back. onCreateView binds the views, collects the four
 * ImageViews into thumbViews in order, reads the user id and calls loadPhotos, which posts a JSON
 * page request with this fragment as callback. onSucceed stores the list in photoList, and
 * showPhotos sets visibility and loads the thumbnails. A thumbnail tap hands the whole list and
 * the tapped index to LuckActivity, and tvMore opens it with userId.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.ruffian.library.RTextView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoChild3Fragment extends BaseFragment implements View.OnClickListener, HttpCallback<BaseListBean> {

    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.iv_img_1)
    ImageView ivImg1;
    @BindView(R.id.iv_img_2)
    ImageView ivImg2;
    @BindView(R.id.iv_img_3)
    ImageView ivImg3;
    @BindView(R.id.iv_img_4)
    ImageView ivImg4;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.lly_btm)
    LinearLayout llyBtm;
    @BindView(R.id.rtv_no_data)
    RTextView rtvNoData;
    Unbinder unbinder;

    /**
     * The order here matches the index stored in each view's tag; the list holds the current
     * binding's views and is rebuilt on every onCreateView.
     */
    private List<ImageView> thumbViews;
    /**
     * Shared by showPhotos and onClick; it stays null until the first successful response.
     */
    private List<LuckPhotoBean> photoList;
    private int userId;

    public static InfoChild3Fragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        InfoChild3Fragment fragment = new InfoChild3Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_info_3, null);
        unbinder = ButterKnife.bind(this, view);

        cardView.setMaxCardElevation(cardView.getCardElevation() * 7);

        Bundle bundle = getArguments();
        thumbViews = new ArrayList<>();
        thumbViews.add(ivImg1);
        thumbViews.add(ivImg2);
        thumbViews.add(ivImg3);
        thumbViews.add(ivImg4);
        // Defaults to 0 when missing; it is kept for onViewClicked as well as used for the
        // request.
        userId = bundle.getInt("id", 0);

        loadPhotos(userId);

        return view;
    }

    private void loadPhotos(int id) {
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/album/photo/list", RequestMethod.POST, LuckPhotoBean.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ownerId", id);
            // Asks for five items while only four thumbnails exist, so a fifth item is what makes
            // showPhotos reveal tvMore.
            jsonObject.put("pageNo", 1);
            jsonObject.put("pageSize", 5);
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and the request still goes out with
            // whatever fields were set.
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject);
        // The result comes back through onSucceed, which does not look at the what value passed
        // here.
        RequestManager.getInstance().request(null, 25, request, this, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late onSucceed checks getView() first, so it does not reach fields that unbind has
        // set to null.
        unbinder.unbind();
    }

    @Override
    public CardView getCardView() {
        return cardView;
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // A late response after onDestroyView would otherwise reach views that unbind has set to
        // null.
        if (getView() == null) {
            return;
        }
        photoList = response.get().getObj();
        showPhotos();
    }

    private void showPhotos() {
        // With 5 photos, tvMore and llyBtm show, the no-data text hides and all four thumbnails
        // fill. With 1 photo, tvMore and llyBtm hide and only the first thumbnail shows. With 0
        // photos, only rtvNoData shows.
        if (photoList.size() > 4) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }

        if (photoList.size() <= 1) {
            llyBtm.setVisibility(View.GONE);
        } else {
            llyBtm.setVisibility(View.VISIBLE);
        }

        if (photoList.size() == 0) {
            rtvNoData.setVisibility(View.VISIBLE);
        } else {
            rtvNoData.setVisibility(View.GONE);
        }

        // Each slot that has a photo gets its index as a tag and this fragment as listener; slots
        // past the list are hidden, so thumbnails from an earlier response do not linger.
        for (int i = 0; i < thumbViews.size(); i++) {
            ImageView view = thumbViews.get(i);
            if (i < photoList.size()) {
                LuckPhotoBean photoBean = photoList.get(i);
                view.setTag(R.id.luck_img, i);//用来获取点击的是哪一张图片
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(InfoChild3Fragment.this);
                // Uses the application context held by ToastUtils2 and the same loading drawable
                // for both the placeholder and the error image.
                ImageLoader2.loadImage(ToastUtils2.appContext, photoBean.getUrl(), R.drawable.image_loading, R.drawable.image_loading, view, 0);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }

    @Override
    public void onClick(View v) {
        // Reads the index set in showPhotos; only visible thumbnails have been given a tag and
        // this listener.
        int position = (int) v.getTag(R.id.luck_img);
        Intent intent = new Intent(getContext(), LuckActivity.class);
        intent.putExtra("type", 3);
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        // The full list goes along with the index, so the receiver sees the same order the
        // thumbnails used.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) photoList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), LuckActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }
}
