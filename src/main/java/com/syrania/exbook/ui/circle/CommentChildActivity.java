/*
 * Shows one article comment and its replies. The comment is rendered into a header view placed
 * above a reply list, and taps open either a reply dialog or the author's zone. initView builds
 * the header and binds the annotated fields to it, and initData then fills those fields from the
 * comment passed in the intent, so initData relies on initView having run. The activity listens on
 * the default EventBus from initView until onDestroy and closes itself when an ArticleEvent of
 * type 202 arrives.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CommentChildAdapter;
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CommentDialog;
import com.syrania.exbook.view.RichText;
import com.syrania.exbook.view.RoundImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentChildActivity extends BaseActivity implements View.OnClickListener {

    private View headerView;
    /**
     * Set in initData and read again by the click handlers, so those handlers assume initData has
     * already run.
     */
    private ArticleCommentBean comment;
    private RecyclerView commentRecycler;


    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;

    @BindView(R.id.riv_head)
    RoundImageView rivHead;

    @BindView(R.id.iv_vip)
    ImageView ivVip;


    @BindView(R.id.tv_nick_name)
    TextView tvNickName;


    @BindView(R.id.tv_time)
    TextView tvTime;


    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.rt_num)
    RichText rtNum;

    @BindView(R.id.v_line)
    View vLine;

    private EventBus eventBus;
    @Override
    public int getContentId() {
        // This layout supplies the title bar, the reply list and the v_show_dailog trigger that
        // initView looks up by id.
        return R.layout.fragment_child_comment;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the pair must stay balanced or the
        // default bus keeps a reference to this activity.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        findViewById(R.id.title_bar_back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name_tv)).setText("评论详情");
        findViewById(R.id.title_bar_search_tv).setVisibility(View.GONE);
        commentRecycler = (RecyclerView) findViewById(R.id.rv_comment);
        findViewById(R.id.v_show_dailog).setOnClickListener(this);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.art_comment_head_layout, null);
        // Binds to the header rather than the activity, which also attaches the riv_head click
        // handler declared by @OnClick.
        ButterKnife.bind(this, headerView);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // Requires a Parcelable extra named comment; if the intent carries no extras, getExtras
        // returns null and this line throws.
        comment = getIntent().getExtras().getParcelable("comment");
        // The comment's user and zone are both dereferenced below, so neither may be null.
        UserBean user = comment.getUser();

        HttpDealUtils.loadImage(rivHead, user.getImg());
        vLine.setVisibility(View.VISIBLE);
        tvNickName.setText(user.getNickname());
        UiHelper.showAuthIcon(comment.getZone().getAuth(),ivVip);
        // createTime is turned into a string by concatenation before being handed to formatDate
        // with the output pattern.
        tvTime.setText(HttpDealUtils.formatDate("" + comment.getCreateTime(), "yyyy-MM-dd HH:mm"));

        tvContent.setText(comment.getContent());

        List reComment = comment.getReComment();
        rtNum.setVisibility(View.VISIBLE);
        // A null list and an empty list are treated alike: the count reads 回复0 and the no-comment
        // label is shown. With three replies the count reads 回复3 and the label is hidden.
        if (reComment == null||reComment.size()==0) {
            rtNum.setText("回复0");
            tvNoComment.setVisibility(View.VISIBLE);
        } else {
            rtNum.setText("回复" + reComment.size());
            tvNoComment.setVisibility(View.GONE);
        }
        // The adapter receives the reply list as it is, null included, and the header is added
        // before the adapter is installed.
        CommentChildAdapter adapter = new CommentChildAdapter(reComment);
        adapter.addHeaderView(headerView);
        commentRecycler.setAdapter(adapter);

    }

    public void onEventMainThread(ArticleEvent event) {
        // Only an ArticleEvent of type 202 closes this screen; events of other types are ignored.
        if (event.type == 202) {
            finish();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;
            case R.id.v_show_dailog:
                // A reply targets the shown comment, using its article id, its own id as the reply
                // id, and its author's nickname.
                showReplyDialog(comment.getArticleId(), comment.getId(), comment.getUser().getNickname());
                break;
        }
    }

    public void showReplyDialog(int artId, int replayId, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("art_id", artId);
        // With a reply id of 0, only art_id is passed; for example, artId 5 with replayId 0 yields
        // a bundle holding just art_id=5.
        if (replayId != 0) {
            bundle.putInt("re_id", replayId);
            bundle.putString("name", name);
        }
        CommentDialog commentDialog = new CommentDialog();
        commentDialog.setArguments(bundle);
        commentDialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.riv_head)
    public void onViewClicked() {
        // Opens the zone of the comment's author, keyed by the user id.
        Intent intent =new Intent(mContext, UserZoneActivity.class);
        intent.putExtra("userId",comment.getUser().getId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in initView.
        eventBus.unregister(this);
    }
}
