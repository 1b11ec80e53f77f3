/*
 * Shows a list of categories and reports the user's pick to the screen that opened it through
 * EventBus, then closes. The intent's "type" extra picks the mode. TYPE_NEWS_MAIN lists news
 * categories and posts a TYPE_CATEGORY event with the clicked position. TYPE_CATEGORY lists
 * article categories and posts a TYPE_NEWS_MAIN event with a reversed index. Event 208 from the
 * opener applies its blurred background to this screen. Every finish slides out to the left.
 */
package com.syrania.exbook.ui.res;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.NewsTypeAdapter;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.blur.BlurBackground;

import de.greenrobot.event.EventBus;

public class NewsTypeActivity extends BaseActivity {

    private TextView downButton;
    private ListView listView;
    /**
     * Used both as an intent mode and as an event type. Receivers compare against these constants,
     * so they must stay distinct from 208 and from each other.
     */
    public static final int TYPE_CATEGORY = 210;
    private int type;
    public static final String[] NEWS_CATEGORIES = {"头条", "社会", "国内", "娱乐", "体育", "军事", "科技", "财经"};
    /**
     * Nine labels, the same count as CATEGORY_ICONS, matched by index.
     */
    public static final String[] ARTICLE_CATEGORIES = {"视觉", "科技", "生活", "旅游", "新闻", "文化", "悦读", "人物", "全部"};
    public static final int TYPE_NEWS_MAIN = 209;
    private EventBus eventBus;
    private View footerView;
    public static final int[] CATEGORY_ICONS = {R.drawable.shijue, R.drawable.keji, R.drawable.shenghuo,
            R.drawable.lvyou, R.drawable.xinwen, R.drawable.wenhua, R.drawable.yuedu, R.drawable.renwu, R.drawable.quanbu
    };

    @Override
    public int getContentId() {
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        return R.layout.activity_type_news;

    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        this.downButton = (TextView) findViewById(R.id.tv_down);
        this.listView = (ListView) findViewById(R.id.lv_news_type);
        // The footer is added in initView, before initData sets an adapter. Older Android versions
        // require footers to be added before setAdapter.
        footerView = View.inflate(mContext, R.layout.item_news_type_foot, null);
        listView.addFooterView(footerView);

    }

    /**
     * Event 208 is posted by NewsPagerActivity once its blur is ready. This applies that blur here
     * with alpha 150 under a light overlay.
     */
    public void onEventMainThread(MyEvent event) {
        if (event.type == 208) {
            BlurBackground.getInstance()
                    .setAlpha(150)
                    .setOverlayColor(Color.parseColor("#F8F8F8"))
                    .applyBackground(this);
        }
    }

    @Override
    protected void initData() {
        // Any other value, including the default 0, leaves the list without an adapter and the
        // down button in its layout state.
        type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_NEWS_MAIN) {
            downButton.setVisibility(View.GONE);
            listView.setAdapter(new NewsTypeAdapter(mContext, NEWS_CATEGORIES, CATEGORY_ICONS));


        } else if (type == TYPE_CATEGORY) {
            downButton.setVisibility(View.VISIBLE);
            listView.setAdapter(new NewsTypeAdapter(mContext, ARTICLE_CATEGORIES, CATEGORY_ICONS));

        }

    }

    @Override
    protected void initListener() {
        // A footer click just closes the list without posting any pick.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == TYPE_NEWS_MAIN) {
                    // The position indexes NEWS_CATEGORIES, and NewsPagerActivity handles
                    // TYPE_CATEGORY events.
                    eventBus.post(new MyEvent(TYPE_CATEGORY, position));
                    finish();
                } else if (type == TYPE_CATEGORY) {
                    // The index is mirrored over nine entries: position 0 posts 8, position 8
                    // posts 0, and position 4 stays 4.
                    eventBus.post(new MyEvent(TYPE_NEWS_MAIN, ARTICLE_CATEGORIES.length - position - 1));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation to every close of this screen, including item and footer
        // clicks.
        overridePendingTransition(0, R.anim.push_left_out);
    }
}
