/*
 * Shows a school ranking list from a BookHotBean. On a tap it removes itself and tells the host
 * ReadHotActivity which row was chosen. The bean is handed over through newInstance or setBean
 * rather than arguments, so onSaveInstanceState stores it and onCreateView restores it after
 * recreation.
 */
package com.syrania.exbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.PlainAdapter;
import com.syrania.exbook.bean.BookHotBean;
import com.syrania.exbook.ui.find.ReadHotActivity;

public final class SchoolRankFragment extends Fragment {

    // 本类成员变量
    private static final String KEY_CONTENT = "SchoolRankFragment:Content";

    private TextView titleView;
    private TextView firstTextView;
    private TextView secondTextView;
    private ImageView coverImage;
    private View rootView;
    private ListView rankList;

    /**
     * Must be non-null by onCreateView, since its list goes straight to the adapter.
     */
    private BookHotBean bean = null;

    public static SchoolRankFragment newInstance(BookHotBean bean) {
        SchoolRankFragment fragment = new SchoolRankFragment();
        fragment.bean = bean;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // After recreation the field starts null again, and the copy saved by onSaveInstanceState
        // takes its place.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (BookHotBean) savedInstanceState.getSerializable("bean");
        }

        View view = inflater.inflate(R.layout.fragment_school_rank, null);
        ((TextView) view.findViewById(R.id.title_name_tv)).setText("学校排行");
        // The layout's title bar is reused: its text is set and its search entry hidden.
        view.findViewById(R.id.title_bar_search_tv).setVisibility(View.GONE);


        rankList = view.findViewById(R.id.lv_school_rank);

        rankList.setAdapter(new PlainAdapter(getActivity(), bean.getObj())); //填充listview


        rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取了点击的位置
                ReadHotActivity activity = (ReadHotActivity) getActivity(); //获取readhotactivity
                // The host must be a ReadHotActivity or the cast above fails. The fragment is
                // removed from the activity's manager first, and then focusSchool gets the tapped
                // row's position.
                activity.getSupportFragmentManager().beginTransaction().remove(SchoolRankFragment.this).commit(); // 移除当前的fragment
                activity.focusSchool(position);
            }
        });
        return view;
    }

    public void setBean(BookHotBean bean) {
        this.bean = bean;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bean", bean);
    }
}
