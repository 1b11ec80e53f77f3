/*
 * A spinner ProgressDialog showing the wait_dialog_title string, which touches outside it do not
 * close.
 */
package com.syrania.exbook.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.syrania.exbook.R;

public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // context.getText keeps any styling in the resource text.
        setMessage(context.getText(R.string.wait_dialog_title));
    }

}
