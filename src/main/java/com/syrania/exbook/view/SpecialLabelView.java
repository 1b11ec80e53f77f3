/*
 * A removable label chip that inflates its layout into itself, shows a name text and an optional
 * delete icon, and can switch between a blue and a gray text-and-border style. Every constructor
 * ends in init, so each new label starts gray with the delete icon hidden.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.exbook.R;

public class SpecialLabelView extends RelativeLayout {

    private TextView labelNameView;
    private ImageView deleteView;

    public SpecialLabelView(Context context) {
        super(context);
        init(context);
    }

    public SpecialLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true puts the layout's children directly under this
        // RelativeLayout, which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.special_diy_layout, this, true);

        labelNameView = (TextView) findViewById(R.id.tv_name);
        deleteView = (ImageView) findViewById(R.id.iv_delete);

        // The delete icon starts hidden until showDeleteButton is called.
        deleteView.setVisibility(GONE);

        // Every label starts in the gray style, whatever attributes were passed.
        setIsBlueLabel(false);
    }

    public void setLabelName(String labelName) {
        labelNameView.setText(labelName);
    }

    public String getLabelName() {
        // Reads back the text currently shown, so it reflects the last setLabelName call.
        return labelNameView.getText().toString();
    }

    public void showDeleteButton() {
        deleteView.setVisibility(VISIBLE);
    }

    public void hideDeleteButton() {
        deleteView.setVisibility(GONE);
    }

    /**
     * Only the name view's text colour and background drawable change; the delete icon keeps its
     * visibility.
     */
    public void setIsBlueLabel(boolean isBlueLabel) {
        if (isBlueLabel) {
            labelNameView.setTextColor(Color.parseColor("#40b0ff"));
            labelNameView.setBackgroundResource(R.drawable.blue_line_radius);
        } else {
            labelNameView.setTextColor(Color.parseColor("#aaaaaa"));
            labelNameView.setBackgroundResource(R.drawable.gray_line_radius);
        }
    }
}
