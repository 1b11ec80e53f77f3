package com.syrania.exbook.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 发表文章的正文编辑框（EditActivity 的 rich_editor）。EditActivity 尚缺，暂无调用它的代码。
 */
public class RichEditor extends EditText {

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
