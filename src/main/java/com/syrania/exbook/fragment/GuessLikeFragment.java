/*
 * Shows one category of recommended books: a gallery pager of covers above a detail panel for the
 * book in view, plus a button that opens the whole category. The category bean comes in through
 * newInstance or setCataBean rather than fragment arguments, so onSaveInstanceState writes it
 * under "bean" and onCreateView reads it back after recreation. Each gallery page change passes
 * its index to updateBookInfo. That method maps the index onto the book list and refreshes the
 * title, author, score, rating and summary views.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.GuessBookPagerAdapter;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.GuessLikeBean;
import com.syrania.exbook.ui.book.GuessLikeCataActivity;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.GallerView;
import com.syrania.exbook.view.RatingView;

import java.text.DecimalFormat;
import java.util.List;

public final class GuessLikeFragment extends Fragment {

    private static final String CONTENT_KEY = "GuessLikeFragment:Content";

    /**
     * Must be non-null by the time onCreateView runs, since both the gallery adapter and
     * updateBookInfo call getBooks on it.
     */
    private GuessLikeBean.GuessCataBean cataBean = null;

    private GallerView gallery;

    private TextView bookNameView;

    private TextView authorView;

    private RatingView ratingView;

    private TextView gradeView;

    private TextView gradeNumView;

    private ExpandableTextView descView;

    private TextView detailDescView;

    private ImageButton expandButton;

    public static GuessLikeFragment newInstance(GuessLikeBean.GuessCataBean cataBean) {
        GuessLikeFragment fragment = new GuessLikeFragment();
        fragment.cataBean = cataBean;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("bean"))
            cataBean = (GuessLikeBean.GuessCataBean) savedInstanceState.getSerializable("bean");
        View view = inflater.inflate(R.layout.fragment_guess_like, null);
        gallery = (GallerView) view.findViewById(R.id.gallerView);
        bookNameView = (TextView) view.findViewById(R.id.tv_book_name);
        authorView = (TextView) view.findViewById(R.id.tv_author);
        ratingView = (RatingView) view.findViewById(R.id.ratingview);
        gradeView = (TextView) view.findViewById(R.id.tv_grade);
        gradeNumView = (TextView) view.findViewById(R.id.tv_grade_num);
        descView = (ExpandableTextView) view.findViewById(R.id.etv_detail_desc);
        detailDescView = (TextView) view.findViewById(R.id.detail_desc_tv);
        expandButton = (ImageButton) view.findViewById(R.id.expand_collapse);
        gallery.setAdapter(new GuessBookPagerAdapter(getActivity(), cataBean.getBooks()));
        // Fills the detail panel for the first book before any page-change event arrives.
        updateBookInfo(0);
        gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                updateBookInfo(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        view.findViewById(R.id.btn_look_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GuessLikeCataActivity.class);
                // The category id and name are sent as extras, so the list screen can load that
                // category and use its name as the title.
                intent.putExtra("cataId", cataBean.getCatagoryId());
                intent.putExtra("title", cataBean.getCatagory());
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    private void updateBookInfo(int position) {
        List<BookInfo> books = cataBean.getBooks();
        if (books == null || books.isEmpty()) {
            return;
        }
        // Any index wraps into range, whether past the end or negative. With 3 books, 7 gives 1,
        // and -2 gives -2 % 3 = -2, then -2 + 3 = 1.
        position = position % books.size();
        if (position < 0) {
            position = position + books.size();
        }
        BookInfo info = books.get(position);
        bookNameView.setText(info.getTitle());
        authorView.setText(info.getAuthor());
        // The pattern ".0" keeps one decimal digit and forces no integer digit, so 8.64 becomes
        // "8.6" and 0.5 becomes ".5".
        DecimalFormat df = new DecimalFormat(".0");
        gradeView.setText(df.format(info.getScore()) + "分");
        // The score is halved for the rating view, so a score of 8.6 shows as 4.3.
        ratingView.setRating(info.getScore() / 2.0F);
        gradeNumView.setText("共" + info.getCommnetnum() + "人评分");
        descView.setText("简介:" + info.getSummary());
    }

    public void setCataBean(GuessLikeBean.GuessCataBean cataBean) {
        this.cataBean = cataBean;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean is not held in the fragment's arguments, so it is saved here as a Serializable
        // to survive recreation.
        outState.putSerializable("bean", cataBean);
    }
}
