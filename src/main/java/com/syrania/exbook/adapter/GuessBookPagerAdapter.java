/*
 * Endless carousel of book covers: the pager sees a huge page count, each page maps back onto the
 * book list by modulo, and tapping a cover opens BookDetailActivity for that book. Each page's
 * view is itself the page key, which is why isViewFromObject compares by identity and destroyItem
 * removes the object directly.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.ui.book.BookDetailActivity;
import com.syrania.exbook.utils.CircleImageUtils;

import java.util.List;

public class GuessBookPagerAdapter extends PagerAdapter{

    Context context;
    List<BookInfo> books;
    /**
     * Book index of the most recently instantiated page; every instantiateItem call overwrites it.
     */
    private int currentPosition;

    public GuessBookPagerAdapter(Context context, List<BookInfo> books) {
        this.context = context;
        this.books = books;
    }

    // Effectively endless paging; positions wrap around the book list
    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, which also keeps instantiateItem from reaching the
        // modulo with a size of zero.
        return books == null || books.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = View.inflate(context, R.layout.item_guess_vp_layout, null);
        currentPosition = position;
        // Wraps the pager position onto the list. Example: position 7 with 3 books gives index 1.
        currentPosition %= books.size();
        if(position < 0){
            currentPosition = books.size() + position;
        }
        ViewParent viewParent = inflate.getParent();
        if(viewParent != null){
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(inflate);
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_book_cover);
        String coverUrl = books.get(currentPosition).getPic();
        // Swaps "mpic" for "lpic" in the cover address; a null address becomes an empty string.
        coverUrl = coverUrl!=null?coverUrl.replace("mpic", "lpic"):"";

        // The ISBN rides on the view tag so the click handler reads it back as the "bookId" extra
        // instead of using currentPosition, which later pages overwrite.
        imageView.setTag(books.get(currentPosition).getIsbn());
        CircleImageUtils.getBitmapUtils().configDefaultLoadFailedImage(R.drawable.book_cover).display(imageView,coverUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BookDetailActivity.class);
                intent.putExtra("bookId",(String)v.getTag());
                context.startActivity(intent);
            }
        });

        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
