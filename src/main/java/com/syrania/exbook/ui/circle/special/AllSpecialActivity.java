/*
 * Shows two flows of topic labels: the topics the user follows and a page of hot topics, plus a
 * title-bar action that opens topic creation. TopicListPresenter fills them through showMyLabels
 * and showHotLabels. A delete toggle switches the followed labels into edit mode, where tapping a
 * label unfollows it. A successful unfollow posts ArticleEvent 205, which this activity also
 * receives through EventBus and answers by reloading the followed topics. pageIndex is shared by
 * the followed-topic retry and the hot-topic refresh, which cycles through hot pages.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.SpecialInfoBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.special.contract.UserListContract;
import com.syrania.exbook.ui.circle.special.topic.TopicListPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.SpecialLabelView;
import com.hss01248.pagestate.PageManager;
import de.greenrobot.event.EventBus;

import java.util.List;

public class AllSpecialActivity extends BaseActivity implements UserListContract.View2 {

    @BindView(R.id.fl_my)
    FlowLayout flMy;
    @BindView(R.id.fl_hot)
    FlowLayout flHot;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private TopicListPresenter presenter;
    private PageManager pageStateManager;
    private EventBus eventBus;
    /**
     * The hot-topic page on screen. It is set to 0 after a short page so the next refresh wraps to
     * page 1, and it is reset to 1 by the followed-topic retry.
     */
    int pageIndex = 1;

    @Override
    public int getContentId() {
        // Registers for events while the layout id is being requested. The isRegistered check
        // prevents a double registration, and onDestroy unregisters.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        return R.layout.activity_special_all;
    }


    @Override
    protected boolean setIsTitleBar() {
        // Turns on the base title bar's search action, which initView relabels as topic creation
        // and searchOnClick handles.
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mTitleNameTv.setText("专题");
        mBarSearchTv.setText("创建专题");
        // The empty and error states cover only flMy; the hot flow is unaffected by them.
        pageStateManager = PageManager.init(flMy, "暂未关注任何专题", true, new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                presenter.getMyTopics(pageIndex);
            }
        });
    }

    @Override
    protected void searchOnClick(View view) {
        startActivity(new Intent(mContext, CreatSpecialActivity.class));
    }

    /**
     * Event 205 comes from onUnfollowSuccess, so an unfollow reloads the followed topics from page
     * 1 without changing pageIndex.
     */
    public void onEventMainThread(ArticleEvent event) {
        switch (event.type) {
            case 205:
                presenter.getMyTopics(1);
                break;
        }
    }

    @Override
    protected void initData() {
        presenter = new TopicListPresenter(this);
        presenter.getMyTopics(pageIndex);
        presenter.getHotTopics(pageIndex);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 展示我关注的话题
     */
    @Override
    public void showMyLabels(BaseListBean data) {
        // Clears the old labels first, so a reload never duplicates them.
        flMy.removeAllViews();
        List<SpecialInfoBean> list = data.getObj();
        if (list.size() == 0) {
            pageStateManager.showEmpty();
        } else {
            pageStateManager.showContent();
            for (SpecialInfoBean bean : list) {
                SpecialLabelView labelView = new SpecialLabelView(mContext);
                labelView.setIsBlueLabel(true);
                labelView.setLabelName(bean.getTitle());
                // The topic id is stored as the tag and unboxed back to an int in both click
                // listeners.
                labelView.setTag(bean.getId());
                // A reload during edit mode, such as the one after an unfollow, keeps delete
                // buttons on the rebuilt labels.
                if (editMode) {
                    labelView.showDeleteButton();
                }
                labelView.setOnClickListener(labelClickListener);
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                mlp.setMargins(ToastUtils2.dp2px(7), 0, ToastUtils2.dp2px(7), 0);
                flMy.addView(labelView, mlp);
            }
            // Runs the flow layout again 500 ms after the labels are added.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flMy.relayout();
                }
            }, 500);
        }

    }

    View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In edit mode a tap unfollows the topic instead of opening SpecialDetailsActivity.
            if (editMode) {
                presenter.unfollowTopic((int) v.getTag());
            } else {
                Intent intent = new Intent(mContext, SpecialDetailsActivity.class);
                intent.putExtra("id", (int) v.getTag());
                startActivity(intent);
            }
        }
    };

    /**
     * 展示热门话题
     */
    @Override
    public void showHotLabels(BaseListBean data) {
        flHot.removeAllViews();
        List<SpecialInfoBean> list = data.getObj();
        // Fewer hot topics than the presenter's pageSize means this is the last page. pageIndex
        // becomes 0, so the increment in onRefreshClicked asks for page 1 next: pages 1, 2 and
        // then a short page 3 lead back to page 1.
        if (list.size() < presenter.pageSize) {
            pageIndex = 0;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SpecialInfoBean bean : list) {
            SpecialLabelView labelView = new SpecialLabelView(mContext);
            labelView.setLabelName(bean.getTitle());
            labelView.setTag(bean.getId());
            labelView.setOnClickListener(hotLabelClickListener);
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            mlp.setMargins(ToastUtils2.dp2px(7), 0, ToastUtils2.dp2px(7), 0);
            flHot.addView(labelView, mlp);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flHot.relayout();
            }
        }, 500);
    }

    View.OnClickListener hotLabelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SpecialDetailsActivity.class);
            intent.putExtra("id", (int) v.getTag());
            startActivity(intent);
        }
    };


    @Override
    public void onUnfollowSuccess(BaseBean data) {
        ToastUtils2.showToast("取消关注成功");
        eventBus.post(new ArticleEvent(205));
    }

    /**
     * Read by showMyLabels and labelClickListener, and flipped only by onViewClicked.
     */
    boolean editMode = false;

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick(R.id.tv_delete)
    public void onViewClicked() {
        // Updates the labels already shown before flipping the flag; the button text then offers
        // the opposite action.
        if (editMode) {
            setLabelsEditMode(flMy, false);
            tvDelete.setText("删除");
        } else {
            setLabelsEditMode(flMy, true);
            tvDelete.setText("完成");
        }
        editMode = !editMode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Shows or hides the delete button on each SpecialLabelView child and skips any other view
     * type.
     */
    private void setLabelsEditMode(FlowLayout flowLayout, boolean editMode) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View v = flowLayout.getChildAt(i);
            if (v instanceof SpecialLabelView) {
                if (editMode) {
                    ((SpecialLabelView) v).showDeleteButton();
                } else {
                    ((SpecialLabelView) v).hideDeleteButton();
                }
            }
        }
    }

    /**
     * Requests the next hot page; showHotLabels handles the wrap back to page 1.
     */
    @OnClick(R.id.tv_refresh)
    public void onRefreshClicked() {
        pageIndex++;
        presenter.getHotTopics(pageIndex);
    }
}
