/*
 * Shows the donation ranking screen. onCreateView sets the hint text and layout managers, then
 * loadUserInfo reads the stored user, shows their avatar and school and nickname, and fires three
 * requests through RequestManager. Request codes 0 (registered books) and 1 (rank list) both
 * return to this fragment's onSucceed and are told apart by the what code. Code 2 (the user's own
 * rank) goes to userRankListener, which also sets myUser. The avatar click opens the share screen
 * only once myUser is set. Failures in all three requests are ignored.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.DonateRankAdapter;
import com.syrania.exbook.adapter.DonateRankUserAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.RoundImageView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * Receives the list responses for codes 0 and 1; the single-object response for code 2 uses its
 * own listener.
 */
public class DonateRankFragment extends SupportFragment implements HttpCallback<BaseListBean> {
    public static DonateRankFragment newInstance(){
        Bundle args = new Bundle();
        DonateRankFragment fragment = new DonateRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.rv_rank)
    RecyclerView rvRank;
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_btn)
    ImageView ivBtn;
    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.lly_no_book)
    LinearLayout llyNoBook;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_my_rank)
    TextView tvMyRank;
    @BindView(R.id.tv_apply)
    TextView tvApply;

    Unbinder unbinder;
    /**
     * Used only by the registered-books request, so it asks for page 1 with up to 100 books.
     */
    int pageNum = 1;
    int pageSize = 100;
    /**
     * Both adapters are created on the first result and reused afterwards through their update
     * methods.
     */
    private DonateRankAdapter bookAdapter;
    private DonateRankUserAdapter userAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_rank_donate,null);
        unbinder = ButterKnife.bind(this,content);

        tvHint.setText("(1) 捐书意向排行不代表实际捐书排行。\n" +
                "(2) 工作人员会联系已登记捐书的用户进行收书。\n" +
                "(3) 若工作人员20天内没有收到书籍，或用户已将书籍转借出去，" +
                "系统将自动取消书籍的登记记录。\n" +
                "(4) 实际捐书排行榜将会在2017年12月26日公布。\n" +
                "(5) 实际捐书排行榜第一名的用户将被邀请和我们一同前往黄山开展公益活动; " +
                "所有捐赠了书籍的用户都可以填写简历报名成为志愿者; 捐书前50名的用户可获得一份小礼品。");
        // The registered books scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBook.setLayoutManager(layoutManager);

        rvRank.setHasFixedSize(true);
        // the rank list scrolls with the page instead of on its own
        rvRank.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Must follow bind, since it writes to the bound views before the requests start.
        loadUserInfo();

        return content;
    }

    private void loadUserInfo() {
        // Requires a stored user: the result is dereferenced below without a null check.
        UserBean user = DbHelper.getLastUser(activity);

        HttpDealUtils.loadRoundImage(rivHead,user.getImg());
        // School "A" and nickname "B" display as "A--B".
        tvInfo.setText(user.getSchool()+"--"+user.getNickname());

        // Each response writes to different views, so none of these calls waits for another.
        requestRegisteredBooks();
        requestRankList();
        loadMyRank(user.getId());
    }

    private void loadMyRank(int id){
        // The user id becomes the last path segment, so id 42 asks for the rank entry of user 42.
        String url = "https://app.service.example/stp/event/donate/rank/"+id;
        BeanRequest request = new BeanRequest(url, UserBean.class);
        // Code 2 has its own listener, so it cannot be confused with codes 0 and 1 in onSucceed.
        RequestManager.getInstance().request(null, 2,
                request, userRankListener, true, false);
    }
    HttpCallback<BaseBean> userRankListener = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            // The request was built with UserBean.class, which is why the object is cast to
            // UserBean.
            myUser = (UserBean) response.get().getObj();
            if(myUser!=null){
                // A rank of 3 displays as the prefix followed by "3".
                tvMyRank.setText("您当前排名为:"+myUser.getRank());
                tvCount.setText("愿意为山区孩子捐赠"+myUser.getBookNum()+"本书");
            }else {
                // With no object in the response, the stored user fills myUser, so the avatar
                // click can still open the share screen.
                myUser = DbHelper.getLastUser(activity);
                tvMyRank.setText("您暂未捐赠图书");
                tvCount.setText("愿意为山区孩子捐赠0本书");
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };
    private UserBean myUser;

    private void requestRankList() {
        String url = "https://app.service.example/stp/event/donate/rank";

        // The rank list is always page 1 with 50 entries, independent of pageNum and pageSize.
        BeanListRequest request = new BeanListRequest(url, UserBean.class, 1, 50);
        RequestManager.getInstance().request(null, 1,
                request, DonateRankFragment.this, true, false);
    }

    private void requestRegisteredBooks() {
        String url = "https://app.service.example/stp/event/donate/register";

        BeanListRequest request = new BeanListRequest(url, BookInfo.class, pageNum, pageSize);
        RequestManager.getInstance().request(null, 0,
                request, DonateRankFragment.this, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; a later call to showBookList or showRankList
        // would find null fields.
        unbinder.unbind();
    }


    @OnClick({R.id.title_bar_back_iv, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                this.pop();
                break;
            case R.id.tv_apply:
                showContactDialog();
                break;
        }
    }

    private void showContactDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("发送个人简历到 volunteer@mail.example(必要信息:姓名、性别、学校、年级、专业、个人简介、联系电话、传书号（APP个人页中查看）、同时请附带个人真实照片)，" +
                        "我们将联系您")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // what: 0 = registered books, 1 = rank list
    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Codes other than 0 and 1 are ignored; code 2 never arrives here because it has its own
        // listener.
        switch (what){
            case 0:
                // The list's element type matches the class given to BeanListRequest for this
                // code, BookInfo for 0 and UserBean for 1.
                List<BookInfo> list = response.get().getObj();

                showBookList(list);
                break;
            case 1:
                List<UserBean> list2 = response.get().getObj();
                showRankList(list2);
                break;
        }

    }

    private void showRankList(List<UserBean> list) {
        // The first result creates the adapter and attaches it; later results replace its data.
        if(userAdapter==null){
            userAdapter = new DonateRankUserAdapter(list);
            rvRank.setAdapter(userAdapter);
        }else {
            userAdapter.updateUsers(list);
        }
    }

    private void showBookList(List<BookInfo> list) {
        // An empty list hides the book row and shows the no-book placeholder; the list itself must
        // not be null.
        if(list.size()==0){
            rvBook.setVisibility(View.GONE);
            llyNoBook.setVisibility(View.VISIBLE);
        }else {
            if(bookAdapter==null){
                bookAdapter = new DonateRankAdapter(list);
                // Set once, together with the first adapter.
                rvBook.setHasFixedSize(true);
                rvBook.setAdapter(bookAdapter);
            }else {
                bookAdapter.updateBooks(list);
            }
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }

    @OnClick(R.id.iv_btn)
    public void onViewClicked() {
        // This screen is popped before the book-selection screen is started in its place.
        this.pop();
        startWithPop(SelectDonateBookFragment.newInstance());
    }

    @OnClick(R.id.riv_head)
    public void onViewShareClicked() {
        // myUser is null until the rank response arrives, so a tap before then, or after a failed
        // request, does nothing.
        if (myUser == null) {
            return;
        }
        // The share screen receives the nickname and donated book count, taken either from the
        // rank response or from the stored user.
        startWithPop(DonateShareFragment.newInstance(myUser.getNickname(), myUser.getBookNum()));
    }
}
