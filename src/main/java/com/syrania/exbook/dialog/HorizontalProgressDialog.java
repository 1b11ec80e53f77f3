/*
 * A ProgressDialog preset to a horizontal bar with no title, which an outside touch does not
 * close.
 */
package com.syrania.exbook.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class HorizontalProgressDialog extends ProgressDialog {

    public HorizontalProgressDialog(Context context) {
        super(context);
        // Window features must be requested before the dialog installs its content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

}
