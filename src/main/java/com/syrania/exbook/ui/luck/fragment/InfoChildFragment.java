/*
 * Shows a user's profile card: city and distance from the device location, a school line,
 * relationship status, tags, and up to three borrowing requests in a grid. newInstance stores the
 * id and an optional UserBean. onCreateView binds the views, fills the profile through bindUser
 * when a user was passed, and starts loadBorrowList. showUser lets other code fill the same fields
 * later. The city name arrives asynchronously from a reverse geocode query and the borrowing list
 * through onSucceed; a tap on a book opens its detail screen by ISBN.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LuckBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LocationBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.utils.LocationStore;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.FlowLayout;
import com.syrania.exbook.view.SpecialLabelView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoChildFragment extends BaseFragment implements HttpCallback<BaseListBean> {


    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_love)
    TextView tvLove;
    @BindView(R.id.fly_tab)
    FlowLayout flyTab;
    @BindView(R.id.tv_no_hint)
    TextView tvNoHint;
    @BindView(R.id.rv_book_list)
    RecyclerView rvBookList;
    Unbinder unbinder;
    @BindView(R.id.tv_no_book)
    TextView tvNoBook;

    /**
     * Read from the arguments in onCreateView and sent as the userId field of the borrow-list
     * request.
     */
    private int userId;
    private static final String USER_BEAN_KEY = "user_bean";


    /**
     * The user is optional: when it is null, no "user" entry is written, onCreateView skips
     * bindUser, and the profile fields are left for showUser.
     */
    public static InfoChildFragment newInstance(int id, UserBean userBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        if (userBean != null) {
            bundle.putParcelable("user", userBean);
        }
        InfoChildFragment fragment = new InfoChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_info_1, null);
        unbinder = ButterKnife.bind(this, view);
        cardView.setMaxCardElevation(cardView.getCardElevation() * 7);
        Bundle bundle = getArguments();
        // Defaults to 0 when the arguments hold no id.
        userId = bundle.getInt("id");
        Parcelable user = bundle.getParcelable("user");
        if (user != null) {
            bindUser((UserBean) user);
        }
        //加载书籍列表
        loadBorrowList();
        return view;
    }

    /**
     * Writes into bound views, so it only works while the view exists; a null user is ignored.
     */
    public void showUser(UserBean user) {
        if (user != null) {
            bindUser(user);
        }
    }

    /**
     * Fills every profile view from user and takes the device location from LocationStore to
     * compute the distance.
     */
    private void bindUser(UserBean user) {
        LocationBean location = LocationStore.getUserLocation(getContext());
        // Either coordinate being exactly 0 counts as having no location: the address shows the
        // fixed unknown-city text, the distance is hidden and no geocode query starts.
        if (user.getLat() == 0 || user.getLng() == 0) {
            tvAddress.setText("未知城市");
            tvDistance.setVisibility(View.GONE);
        } else {
            LatLng target = new LatLng(user.getLat(), user.getLng());
            showAddress(target);
            LatLng self = new LatLng(location.getLat(), location.getLng());
            // getDistance returns metres as a double; the cast truncates it, and any negative
            // value is flipped below.
            int dis = (int) DistanceUtil.getDistance(self, target);//点与点之间的距离
            if (dis < 0) {
                dis = -dis;
            }
            // Kilometres use integer division: 2500 m shows 2km, 1000 m shows 1km, and 999 m shows
            // 999m.
            if (dis >= 1000) {
                tvDistance.setText("距离您: " + (dis / 1000) + "km");
            } else {
                tvDistance.setText("距离您: " + (dis) + "m");
            }
        }
        tvSchool.setText(user.getSchool() + " | " + user.getCollege() + " | " + user.getClasses());

        // A null or empty value falls back to the fixed undisclosed text.
        if (!TextUtils.isEmpty(user.getLove())) {
            tvLove.setText("恋爱状态:" + user.getLove());
        } else {
            tvLove.setText("恋爱状态:保密");
        }

        String tags = user.getTags();
        if (TextUtils.isEmpty(tags)) {
            tvNoHint.setVisibility(View.VISIBLE);
        } else {
            tvNoHint.setVisibility(View.GONE);
            // Java's split drops trailing empty strings, so "a,b," gives two labels while "a,,b"
            // gives an empty middle label.
            String[] tag = tags.split(",");
            for (String s : tag) {
                SpecialLabelView view = new SpecialLabelView(getContext());
                view.setLabelName(s);
                view.setIsBlueLabel(true);
                ViewGroup.MarginLayoutParams layoutParams =
                        new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Margins are 7dp left and right, 3dp on top and none below, each converted to
                // pixels.
                layoutParams.setMargins(ToastUtils2.dp2px(7), ToastUtils2.dp2px(3), ToastUtils2.dp2px(7), 0);
                flyTab.addView(view, layoutParams);
            }
        }


    }

    /**
     * 根据经纬度查询城市
     *
     * @param target 经纬度
     */
    private void showAddress(LatLng target) {
        // Each call makes its own GeoCoder, which is destroyed in the reverse-geocode callback
        // once the result is used.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The callback can come after unbind has nulled tvAddress; in that case it skips
                // the text but still destroys the geocoder.
                if (tvAddress != null) {
                    if (reverseGeoCodeResult == null ||
                            reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        tvAddress.setText("未知城市");
                    } else {
                        // Only the city part of the address detail is shown.
                        tvAddress.setText(reverseGeoCodeResult.getAddressDetail().city);
                    }
                }
                geoCoder.destroy();
            }
        });
        //发起反查询: 经纬度->地址
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(target);
        geoCoder.reverseGeoCode(option);
    }

    private void loadBorrowList() {
        //查询个人的借阅列表
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/requirement/borrow_list", RequestMethod.POST, RequestMsgBean.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's org.json removes a key when it is put with null, so the body carries no
            // keyword field.
            jsonObject.put("keyword", null);
            jsonObject.put("userId", userId);
            jsonObject.put("pageNo", 1);
            jsonObject.put("pageSize", 3);
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and the request still goes out.
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject);
        // Asks for page 1 with three items, which fill at most one row of the three-column grid.
        RequestManager.getInstance().request(getActivity(), 0, request, this, true, false);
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
        List<RequestMsgBean> obj = response.get().getObj();
        // A null or empty result only shows tvNoBook; grid content from an earlier response stays
        // as it was.
        if (obj == null || obj.size() == 0) {
            tvNoBook.setVisibility(View.VISIBLE);
        } else {
            tvNoBook.setVisibility(View.GONE);
            // Each success installs a new layout manager and adapter, so a repeat response
            // replaces the grid rather than adding to it.
            rvBookList.setHasFixedSize(true);
            rvBookList.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            LuckBookAdapter adapter = new LuckBookAdapter(obj);
            rvBookList.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // bookId carries the ISBN of the request's book, together with the fixed
            // book_info_type 229.
            RequestMsgBean requestMsgBean = (RequestMsgBean) adapter.getItem(position);
            Intent intent = new Intent(getContext(), BookInfoActivity.class);
            intent.putExtra("book_info_type", 229);
            intent.putExtra("bookId", requestMsgBean.getBook().getIsbn());
            startActivity(intent);
        }
    };

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }

}
