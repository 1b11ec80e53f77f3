/*
 * Vertical layout that collapses its text to four lines when the text is longer and shows an arrow
 * button to toggle it. onFinishInflate binds or creates the text and the button, so the view must
 * come from XML inflation before setText is used. Clicks and setText only change the collapsed
 * flag and request layout; onMeasure applies the flag.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;

/**
 * 可展开的简介：超过 4 行时先折叠，点文字或箭头按钮展开/收起。
 * 子 view 用布局里的 detail_desc_tv 和 expand_collapse，布局里没有就自己建。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 4;
    private TextView textView;
    private ImageButton button;
    private boolean collapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout are used when present; missing ones are created below.
        textView = (TextView) findViewById(R.id.detail_desc_tv);
        button = (ImageButton) findViewById(R.id.expand_collapse);
        if (textView == null) {
            textView = new TextView(getContext());
            // Index 0 keeps the created text above any existing children.
            addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (button == null) {
            button = new ImageButton(getContext());
            button.setBackgroundColor(Color.TRANSPARENT);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            addView(button, params);
        }
        textView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    public void setText(String text) {
        // New text always starts collapsed.
        collapsed = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // The flag also flips when the text fits in four lines, but onMeasure then ignores it.
        collapsed = !collapsed;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先不限行数量出总行数，超过折叠行数才显示按钮并按状态限制行数
        textView.setMaxLines(Integer.MAX_VALUE);
        button.setVisibility(GONE);
        // A first pass with no line limit and no button gives the real line count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, 3 lines keeps the button hidden, while 7 lines leads to a second pass that
        // limits the text to 4 lines and shows the down arrow.
        if (textView.getLineCount() <= COLLAPSED_LINES) return;
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        button.setImageResource(collapsed ? R.drawable.down_blue : R.drawable.up_blue);
        button.setVisibility(VISIBLE);
        // Measures again so the height reflects the line limit and the now-visible button.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
