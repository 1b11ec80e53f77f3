// Stand-in for TagCloudView, written from how this app calls it: the adapter's tag views are placed evenly on an
// ellipse around the centre (more popular tags drawn darker) and a tap reports the tag's position.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagCloudView extends ViewGroup {
    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    private OnTagClickListener listener;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        removeAllViews();
        int max = 1;
        for (int i = 0; i < adapter.getCount(); i++) max = Math.max(max, adapter.getPopularity(i));
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(getContext(), i, this);
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(TagCloudView.this, tag, position);
                }
            });
            int grey = 0xa0 - 0x80 * adapter.getPopularity(i) / max;
            adapter.onThemeColorChanged(tag, Color.rgb(grey, grey, grey));
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        listener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tags stay still on a flat ellipse here and are coloured once, by popularity. The library's
     * TagCloudView places them on a 3D sphere that rotates and follows touch drags.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        float cx = (r - l) / 2f, cy = (b - t) / 2f;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            double angle = 2 * Math.PI * i / Math.max(1, n) - Math.PI / 2;
            float x = n == 1 ? cx : (float) (cx + (cx - w / 2f) * 0.8 * Math.cos(angle));
            float y = n == 1 ? cy : (float) (cy + (cy - h / 2f) * 0.8 * Math.sin(angle));
            child.layout((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
        }
    }
}
