/*
 * Builds an AlertDialog around a single ImageView: the setImage methods fill it, show creates the
 * dialog once and reuses it, and tapping the image dismisses it.
 */
package com.syrania.exbook.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

public class ImageDialog extends AlertDialog.Builder {

	private AlertDialog dialog;
	private ImageView imageView;

	public ImageDialog(Context context) {
		super(context);
		imageView = new ImageView(getContext());
		setView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	public void setImageResource(int resId){
		imageView.setImageResource(resId);
	}

	public void setImageDrawable(Drawable drawable){
		imageView.setImageDrawable(drawable);
	}

	public void setImageBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}

	public void dismissDialog() {
		// Before the first show, dialog is null and this does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public AlertDialog show() {
		// create runs only on the first call, so image changes made later still reach the same
		// ImageView.
		if (dialog == null) {
            dialog = this.create();
		}
		if (!dialog.isShowing()) {
            dialog.show();
		}
		return dialog;
	}
}
