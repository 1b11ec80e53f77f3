/*
 * Binds EaseUser rows to ContactHolder views and answers section queries from each user's initial
 * letter, so an index bar can jump to the first row for a letter. The indexed flag is stored and
 * exposed, and changing it refreshes the list.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.em.sdk.bean.EaseUser;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ContactHolder;

import java.util.List;

public class EaseUserAdapter extends HolderListAdapter<EaseUser> {

    private boolean indexed;

    public EaseUserAdapter(Context context, List<EaseUser> users, boolean index) {
        super(context, users);
        this.indexed = index;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, EaseUser user) {
        return new ContactHolder(context, parent, this);
    }

    public char getSectionForPosition(int position) {
        // Only the first character of the initial letter counts, so an empty initial letter throws
        // here.
        return getItem(position).getInitialLetter().charAt(0);
    }

    public int getPositionForSection(char section) {
        int length = getCount();
        // A linear scan that returns the first match, or -1 when no user has that letter; with
        // letters A, A, B, asking for B returns 2.
        for (int i = 0; i < length; i++) {
            if (section == getItem(i).getInitialLetter().charAt(0)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSectionStart(int position) {
        // With letters A, A, B, positions 0 and 2 start a section and position 1 does not.
        return getPositionForSection(getSectionForPosition(position)) == position;
    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
        notifyDataSetChanged();
    }

    public boolean isIndexed() {
        return indexed;
    }

    // LetterBar 定位
    public int getPositionForLetter(char letter) {
        return getPositionForSection(letter);
    }

    // 编辑模式即构造时传入的 index 标志
    public void setEditMode(boolean editMode) {
        setIndexed(editMode);
    }
}
