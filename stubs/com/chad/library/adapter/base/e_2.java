// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x: e_2 is the obfuscated name of BaseViewHolder.
package com.chad.library.adapter.base;

import android.view.View;

public class e_2 extends BaseViewHolder {
    public e_2(View view) {
        super(view);
    }
}
