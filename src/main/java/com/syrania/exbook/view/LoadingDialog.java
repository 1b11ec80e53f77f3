/*
 * WaitDialog that remembers a message and a style. In STYLE_SPINNER the base message is set to
 * null; otherwise it is set to the stored message, so switching the style back restores the text.
 */
package com.syrania.exbook.view;

import android.content.Context;

import com.syrania.exbook.R;
import com.syrania.exbook.dialog.WaitDialog;

/**
 * 加载中对话框。样式 1 只有转圈，样式 2 转圈加文字。
 */
public class LoadingDialog extends WaitDialog {
    public static final int STYLE_SPINNER = 1, STYLE_SPINNER_TEXT = 2;
    private int style = STYLE_SPINNER_TEXT;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context);
        // Stored only; it reaches the base dialog when setMessage or setStyle is called.
        message = context.getText(R.string.wait_dialog_title);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        this.message = message;
        super.setMessage(style == STYLE_SPINNER ? null : message);
    }

    public void setStyle(int style) {
        this.style = style;
        super.setMessage(style == STYLE_SPINNER ? null : message);
    }
}
