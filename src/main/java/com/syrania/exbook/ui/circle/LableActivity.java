/*
 * Lets the user pick up to three topic labels from five fixed groups and returns them to the
 * caller. initData splits the comma-separated "label" extra into selectedNames. bindRow then turns
 * each group's array into LabelBean items, marking those found in the incoming text, and puts one
 * LableAdapter with a shared child-click listener on each RecyclerView. That listener keeps
 * selectedNames in step with the check boxes, and the confirm button joins selectedNames back into
 * a comma-separated "label" result. bindRow uses the RecyclerViews that ButterKnife.bind assigns
 * in initView, so initView must run before initData.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LableAdapter;
import com.syrania.exbook.bean.LabelBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;

import java.util.ArrayList;

/**
 * 选择标签的界面
 */
public class LableActivity extends BaseActivity {
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.rv_label_1)
    RecyclerView rvLabel1;
    @BindView(R.id.rv_label_2)
    RecyclerView rvLabel2;
    @BindView(R.id.rv_label_3)
    RecyclerView rvLabel3;
    @BindView(R.id.rv_label_4)
    RecyclerView rvLabel4;
    @BindView(R.id.rv_label_5)
    RecyclerView rvLabel5;


    @Override
    public int getContentId() {
        return R.layout.activity_lable_layout;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleNameTv.setText("选择标签");
        titleBarSearchTv.setText("确定");
        rvLabel1.setHasFixedSize(true);
        rvLabel2.setHasFixedSize(true);
        rvLabel3.setHasFixedSize(true);
        rvLabel4.setHasFixedSize(true);
        rvLabel5.setHasFixedSize(true);
        // 每行显示4个标签
        rvLabel1.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvLabel2.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvLabel3.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvLabel4.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvLabel5.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.title_bar_back_iv})
    public void onViewClicked() {
        finish();
    }

    /**
     * Each array feeds one RecyclerView in order, from lifeTags into rvLabel1 through businessTags
     * into rvLabel5.
     */
    String[] lifeTags = {"旅行", "摄影", "生活", "女性", "成长", "励志", "体育", "美食", "职场", "教育", "健康", "情感", "校园", "游戏"};
    String[] cultureTags = {"文化", "电影", "音乐", "艺术", "社会", "政治", "建筑", "宗教", "历史", "哲学", "数学", "国学", "军事", "人文", "设计"};
    String[] literatureTags = {"文学", "小说", "外国", "随笔", "中国", "经典", "散文", "诗歌", "童话", "诗词", "港台"};
    String[] techTags = {"科技", "互联网", "编程", "科学", "科普", "交互", "安卓", "苹果", "WEB", "数码", "测评"};
    String[] businessTags = {"经济", "管理", "商业", "市场", "策划", "推广", "广告", "营销", "金融", "投资", "股票", "创业", "企业"};

    /**
     * bindRow fills these lists from the matching array, and they also back the adapters; bindRow
     * only appends, so running initData a second time would show every tag twice.
     */
    ArrayList<LabelBean> lifeLabels = new ArrayList<>();
    ArrayList<LabelBean> cultureLabels = new ArrayList<>();
    ArrayList<LabelBean> literatureLabels = new ArrayList<>();
    ArrayList<LabelBean> techLabels = new ArrayList<>();
    ArrayList<LabelBean> businessLabels = new ArrayList<>();

    /**
     * 上个页面携带过来的标签
     */
    private String initialLabel;

    /**
     * Names currently chosen, in the order they were added; this order becomes the order of the
     * returned string.
     */
    ArrayList<String> selectedNames = new ArrayList<>();

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initData() {
        initialLabel = getIntent().getStringExtra("label");
        if (!TextUtils.isEmpty(initialLabel)) {
            // 如果有初始标签,将其添加到集合中
            String[] items = initialLabel.split(",");
            for (String item : items) {
                selectedNames.add(item);
            }
        }
        bindRow(lifeTags, lifeLabels, rvLabel1);
        bindRow(cultureTags, cultureLabels, rvLabel2);
        bindRow(literatureTags, literatureLabels, rvLabel3);
        bindRow(techTags, techLabels, rvLabel4);
        bindRow(businessTags, businessLabels, rvLabel5);
    }

    /**
     * 绑定标签
     *
     * @param tags  标签的名称数组
     * @param list  包装标签的集合
     * @param recyclerView view
     */
    private void bindRow(String[] tags, ArrayList<LabelBean> list, RecyclerView recyclerView) {
        for (String tag : tags) {
            // isSelected checks each tag against the original incoming text, not against
            // selectedNames.
            list.add(new LabelBean(tag, isSelected(tag)));
        }
        LableAdapter adapter = new LableAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(selectionListener);
    }

    /**
     * 检查当前标签是否是被选中的
     *
     * @param tag 标签名称
     * @return 是或否
     */
    private boolean isSelected(String tag) {
        // A plain substring test on the whole incoming string, with no split on commas; with a
        // missing or empty extra no tag starts selected.
        if (TextUtils.isEmpty(initialLabel)) return false;
        return initialLabel.contains(tag);
    }

    /**
     * label条目的点击监听器
     */
    BaseQuickAdapter.OnItemChildClickListener selectionListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The child view is cast to the row's CheckBox, and the click has already toggled it
            // by the time this runs, so isChecked() gives the new state.
            CheckBox cb = (CheckBox) view;
            TestLogger.debug("当前状态:" + cb.isChecked());
            LabelBean labelBean = (LabelBean) adapter.getItem(position);
            if (cb.isChecked()) {
                // 选中了
                if (selectedNames.size() >= 3) { // 已经选择了3个
                    ToastUtils2.show("最多只能添加3个");
                    cb.setChecked(false);
                } else {
                    selectedNames.add(labelBean.getName());
                }
            } else { // 点击后取消了选中
                // ArrayList.remove(Object) drops the first equal name; a name that is not in the
                // list is ignored.
                selectedNames.remove(labelBean.getName()); // 从选中集合中删除
            }
        }
    };

    /**
     * 当点击右面的确认按钮触发
     */
    @Override
    protected void searchOnClick(View view) {
        // selectedNames holds more than three names only when the incoming extra already did,
        // because the click listener stops at three.
        if (selectedNames.size() > 3) {
            // 加入提示信息
            ToastUtils2.show("标签最多只能选择3个");
        } else {
            // Each name is followed by a comma, so two picks give "a,b," and no picks give an
            // empty string; the split in initData handles the trailing comma.
            String lables = "";
            for (String name : selectedNames) {
                lables += name + ",";
            }
            TestLogger.debug(lables);
            Intent intent = new Intent();
            intent.putExtra("label", lables);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
