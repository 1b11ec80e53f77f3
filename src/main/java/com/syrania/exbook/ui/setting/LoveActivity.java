/*
 * Single-choice picker for a relationship status from a fixed list of seven labels, with a tick on
 * the current row. The "love" string extra sets the starting row, each tap moves the tick, and the
 * confirm action returns the chosen index as an int extra "love" with RESULT_OK.
 */
package com.syrania.exbook.ui.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;

public class LoveActivity extends BaseActivity {
    /**
     * The returned value is an index into this array, so reordering it changes what callers
     * receive.
     */
    public static final String[] loveTypes ={"保密","恋爱中","失恋中","找男友","找女友","同性","单身"};
    private ListView chooseListView;
    /**
     * Stays 0, the first label, when the extra is missing or matches no label.
     */
    private int selectedIndex=0;
    private BaseAdapter loveAdapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return loveTypes.length;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView=View.inflate(mContext, R.layout.item_lv_love,null);
            TextView typeText= (TextView) convertView.findViewById(R.id.tv_type_love);
            ImageView tickView= (ImageView) convertView.findViewById(R.id.iv_love_tick);
            typeText.setText(loveTypes[position]);
            if(position==selectedIndex){
                tickView.setVisibility(View.VISIBLE);
            }else{
                tickView.setVisibility(View.GONE);
            }
            return convertView;
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_love;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("恋爱");
        mBarSearchTv.setText("确定");
        chooseListView= (ListView) findViewId(R.id.lv_love_choose);
        chooseListView.setAdapter(loveAdapter);

    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        String love=intent.getStringExtra("love");
        // A null extra matches nothing because equals(null) is false, so selectedIndex keeps its
        // default.
        for(int i=0;i<loveTypes.length;i++){
            if(loveTypes[i].equals(love)){
                selectedIndex=i;
                loveAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon=true;
        return true;
    }

    @Override
    protected void initListener() {
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex=position;
                loveAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void searchOnClick(View view) {
        Intent intent=new Intent();
        // Returns the index, not the label, even though a label string came in. For example,
        // picking "单身" returns 6.
        intent.putExtra("love",selectedIndex);
        setResult(RESULT_OK,intent);
        finish();
    }
}
