package com.syrania.exbook.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 富文本 TextView：设置的文字里带 HTML 标签时按 HTML 显示，否则按原样显示
 */
public class RichText extends TextView {
    private static final Pattern TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String && TAG.matcher(text).find()) {
            text = Html.fromHtml((String) text);
        }
        super.setText(text, type);
    }
}
