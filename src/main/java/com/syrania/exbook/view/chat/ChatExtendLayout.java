/*
 * Shows a four-column grid of chat extension actions and announces taps through the global
 * EventBus. On construction, init configures the grid and builds one ChatItem per index of the
 * parallel label, icon and type arrays. setDatas then wraps the list in an ExtendAdapter, whose
 * ExtendHolder inflates each cell and binds its icon and label. Tapping a cell's icon posts that
 * cell's ChatItem on the default EventBus, so subscribers tell the actions apart by its type
 * field.
 */
package com.syrania.exbook.view.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.HolderListAdapter;
import com.syrania.exbook.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChatExtendLayout extends GridView {

    /**
     * Action codes copied into ChatItem.type; a subscriber that receives a posted ChatItem
     * compares its type against these.
     */
    public static final int SEND_BOOK = 1;
    public static final int CAMERA = 2;
    public static final int PICTURE = 3;
    public static final int EXCHANGE = 4;

    public class ChatItem {
        public int icon;
        public int type;
        public String label;
        public ItemClickListener listener;
    }

    public class ExtendHolder extends BaseViewHolder<ChatItem> {

        private ImageView icon;
        private TextView label;

        public ExtendHolder(Context context, ViewGroup root, BaseAdapter adapter) {
            super(context, root, adapter);
        }

        @Override
        protected View inflateItem(LayoutInflater inflater, ViewGroup root) {
            // The item is inflated with attachToRoot false because the GridView adds the returned
            // cell itself; AdapterView rejects direct addView calls.
            return layoutInflater.inflate(R.layout.item_chat_extends, root, false);
        }

        @Override
        protected void initViews(View parent) {
            icon = (ImageView) parent.findViewById(R.id.image);
            label = (TextView) parent.findViewById(R.id.text);

            // Only the icon view takes clicks, not the whole cell. The posted object is the bound
            // ChatItem itself, so receivers read its type and label from it.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatItem item = getData();
                    EventBus.getDefault().post(item);
                }
            });
        }

        @Override
        protected void bindData(ChatItem data, int position) {
            icon.setImageResource(data.icon);
            label.setText(data.label);
        }
    }

    private class ExtendAdapter extends HolderListAdapter<ChatItem> {

        public ExtendAdapter(Context context, List<ChatItem> datas) {
            super(context, datas);
        }

        @Override
        public BaseViewHolder<ChatItem> createHolder(ViewGroup root, ChatItem data) {
            return new ExtendHolder(context, root, this);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position, View view);
    }

    protected Context context;
    /**
     * The three arrays are read in parallel by index. The length of labels sets the item count, so
     * the icons and types arrays need at least as many entries.
     */
    protected String[] labels = {"传书", "拍照", "图片", "交换"};
    protected int[] iconResIds = {R.drawable.send_book, R.drawable.camera, R.drawable.picture, R.drawable.get_phone};
    protected int[] types = {SEND_BOOK, CAMERA, PICTURE, EXCHANGE};
    private List<ChatItem> items;

    public ChatExtendLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ChatExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setNumColumns(4);
        setGravity(Gravity.CENTER_VERTICAL);
        // A fully transparent selector, so pressed or selected cells show no highlight.
        setSelector(new ColorDrawable(0));
        setVerticalSpacing(DensityUtil.dip2px(context, 8.0F));
        // Runs after the field initializers, which Java executes once super() returns, so the
        // three arrays are already filled here.
        items = buildItems();
        setDatas(items);
    }

    private List<ChatItem> buildItems() {
        List<ChatItem> items = new ArrayList<ChatItem>();
        for (int i = 0; i < labels.length; i++) {
            ChatItem item = new ChatItem();
            item.icon = iconResIds[i];
            item.type = types[i];
            item.label = labels[i];
            items.add(item);
        }
        return items;
    }

    /**
     * Replaces the list and creates a fresh adapter on each call instead of updating the existing
     * one.
     */
    public void setDatas(List<ChatItem> items) {
        this.items = items;
        setAdapter(new ExtendAdapter(context, items));
    }

}
