/*
 * Blocks emoji input by appending an InputFilter to the view's existing filters at construction.
 * The filter walks the inserted text one code point at a time and drops any that fall in the
 * listed ranges. It returns null, meaning accept as typed, when nothing was dropped, and otherwise
 * returns the remaining text.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 不能输入表情的输入框：输入内容里的表情字符被滤掉
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        // Copying the current array keeps filters set from XML, such as a maxLength limit, in
        // effect.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean removed = false;
                for (int i = start; i < end; ) {
                    // Reading whole code points keeps surrogate pairs together; i then advances by
                    // 1 or 2 chars according to charCount.
                    int cp = Character.codePointAt(source, i);
                    if (isEmoji(cp)) {
                        removed = true;
                    } else {
                        kept.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                return removed ? kept.toString() : null;
            }
        };
        setFilters(all);
    }

    private static boolean isEmoji(int cp) {
        // Along with the symbol ranges, the zero-width joiner and variation selector U+FE0F are
        // dropped, so combined sequences leave no stray joiners behind.
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0x200D || cp == 0xFE0F
                || (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0x2300 && cp <= 0x23FF);
    }
}
