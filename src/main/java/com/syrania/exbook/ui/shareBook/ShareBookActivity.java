/*
 * Hosts the book-map screen: it sets the layout and status bar, then shows a BookMapFragment.
 */
package com.syrania.exbook.ui.shareBook;

import android.os.Bundle;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.shareBook.fragment.BookMapFragment;
import com.syrania.exbook.utils.StatusBarUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class ShareBookActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_share);
        StatusBarUtils.setStatusBar(this);

        // The fragment is added only when none is found, so one restored after recreation is not
        // added a second time.
        BookMapFragment mapFragment = findFragment(BookMapFragment.class);
        if (mapFragment == null) {
            loadRootFragment(R.id.fl_container,BookMapFragment.newInstance());
        }
    }
}
