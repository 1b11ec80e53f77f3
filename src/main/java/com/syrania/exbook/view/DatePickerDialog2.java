/*
 * Shows an AlertDialog whose only content is a DatePicker set to the given date. The dialog is its
 * own button listener. Only the positive button reads the picker and passes the year, the
 * zero-based month and the day to the listener. Cancel does nothing beyond the dialog's normal
 * dismissal.
 */
package com.syrania.exbook.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 选择日期的对话框，点确定时把选中的年、月（从 0 起）、日交给 DateSetListener
 */
public class DatePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker datePicker;
    private final DateSetListener listener;

    public interface DateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    /**
     * @param theme      对话框主题，0 为默认
     * @param cancelable 能否点返回或外部取消
     */
    public DatePickerDialog2(Context context, int theme, DateSetListener listener,
                             int year, int month, int day, boolean cancelable) {
        super(context, theme);
        this.listener = listener;
        datePicker = new DatePicker(context);
        // With a null change listener, the picker's value is read only when OK is pressed.
        datePicker.init(year, month, day, null);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        setCancelable(cancelable);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus commits a value still being typed into the picker before it is read.
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
