/*
 * A dialog built entirely in code. The Builder collects title, message, custom view, button labels
 * and listeners; each setter returns the builder, and the int overloads resolve strings through
 * the context right away. create builds a vertical layout on a white, rounded background: the
 * title only if non-empty, the message if non-null, the custom view, and a button row only if at
 * least one button label was set. The content is 80% of the screen wide on a transparent window,
 * so the rounded corners show. Each create call returns a new dialog.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用风格的提示框：标题、内容（文字或自定义 view）、底部取消/确定按钮。
 * 按钮有监听时只回调监听（由监听决定是否关闭），没有监听时直接关闭。
 */
public class CustomAlertDialog extends android.app.Dialog {

    public CustomAlertDialog(Context context) {
        super(context);
        // The title feature must be removed before content is set; create calls setContentView
        // only after this constructor has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private View contentView;
        /**
         * Alignment applies only to the message text; it defaults to centred.
         */
        private int gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        /**
         * Same as setTitle(int), kept as a second name.
         */
        public Builder setTitleRes(int titleId) {
            return setTitle(titleId);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        /** 内容文字的对齐方式 */
        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setView(View view) {
            contentView = view;
            return this;
        }

        /**
         * Same as setView, kept as a second name.
         */
        public Builder setContentView(View view) {
            return setView(view);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * The label is resolved immediately; an unknown id throws Resources.NotFoundException here
         * rather than in create.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * dp);
            root.setBackground(bg);
            // A null or empty title is skipped, but only a null message is skipped, so an empty
            // message still adds a padded, blank text view.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = text(title, 17, 0xFF333333);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(pad, pad, pad, 0);
                root.addView(titleView);
            }
            if (message != null) {
                TextView messageView = text(message, 15, 0xFF666666);
                messageView.setGravity(gravity);
                messageView.setPadding(pad, pad, pad, pad);
                root.addView(messageView);
            }
            if (contentView != null) {
                // A view can have only one parent, so it is detached first. This lets the same
                // view go into a second dialog without addView throwing IllegalStateException.
                if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
                root.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setPadding(0, pad / 2, 0, 0);
            if (negativeText != null) {
                // Negative is added first, so it sits on the left. Width 0 with weight 1 makes the
                // buttons share the row equally, and 48dp is 144px at density 3.
                buttons.addView(button(dialog, negativeText, 0xFF999999, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, 0xFF3D8AF7, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
            }
            // When neither button label is set, the row is left out entirely.
            if (buttons.getChildCount() > 0) root.addView(buttons);
            // On a screen 1080px wide the dialog is 864px wide; the height wraps its content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The transparent window background lets the rounded corners of the content show
            // instead of a square frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        private TextView text(String value, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(value);
            // Sizes are in sp, so they follow the user's font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            return view;
        }

        private TextView button(final CustomAlertDialog dialog, String value, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView view = text(value, 16, color);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, only the listener runs and the dialog stays open unless it
                    // dismisses it. The which value (BUTTON_NEGATIVE or BUTTON_POSITIVE) lets one
                    // listener tell the buttons apart.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return view;
        }
    }
}
