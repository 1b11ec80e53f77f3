/*
 * Hosts a single DirftBookFragment, passing it the int "type" extra as its bookId argument; the
 * value is 0 when the extra is absent.
 */
package com.syrania.exbook.ui.shareBook;

import android.content.Intent;
import android.os.Bundle;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.shareBook.fragment.DirftBookFragment;
import com.syrania.exbook.utils.StatusBarUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class DirftBookActivity  extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_share);
        StatusBarUtils.setStatusBar(this);
        Intent intent = getIntent();
        int bookId = intent.getIntExtra("type", 0);
        // Loads the root fragment only when none exists yet, so a fragment restored after
        // recreation is not stacked twice.
        if (findFragment(DirftBookFragment.class) == null) {
            loadRootFragment(R.id.fl_container, DirftBookFragment.newInstance(bookId));
        }
    }
}
