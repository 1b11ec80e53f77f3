package com.syrania.exbook.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrania.exbook.R;

public class ToastUtils {


	/**
	 * One shared toast. Calls reuse it while it exists, so its view and gravity come from the call
	 * that created it.
	 */
	private static Toast toast;
	/**
	 * The Handler is created at class load and binds to the Looper of the loading thread.
	 */
	private static Handler handler = new Handler();
	private static Runnable r = new Runnable() {
		public void run() {
			toast.cancel();
			toast = null;
		}
	};

	public static void show(Context context, CharSequence msg) {
		LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
		View view = localLayoutInflater.inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(msg);
		// Dropping the pending cancel before reposting restarts the timer, so the cancel runs 1.5
		// s (2 s in the gravity overload) after the last call.
		handler.removeCallbacks(r);
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 150);
			toast.setView(view);
		}
		handler.postDelayed(r, 1500);
		toast.show();
	}
	
	public static void show(Context context, String msg,int gravity) {
		LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
		View view = localLayoutInflater.inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(msg);
		handler.removeCallbacks(r);
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(gravity, 0, 150);
			toast.setView(view);
		}
		handler.postDelayed(r, 2000);
		toast.show();
	}
}
