/*
 * The Builder collects a title, a message and up to two labelled buttons with their listeners.
 * create() then builds the dialog's layout in code: a white vertical box with a title, message and
 * a row of buttons.
 */
package com.valvalin.ibar.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、返回和确定两个按钮
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title, message, backText, confirmText;
		private DialogInterface.OnClickListener backListener, confirmListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
			backText = text;
			backListener = listener;
			return this;
		}

		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			confirmText = text;
			confirmListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			// These paddings, the text paddings and the text sizes are raw numbers, not converted
			// from dp.
			root.setPadding(40, 30, 40, 30);
			// The title line is left out when the title is null or empty. The message line is
			// always added, even when the message is null.
			if (title != null && title.length() > 0) {
				root.addView(text(title, 20));
			}
			root.addView(text(message, 16));
			LinearLayout buttons = new LinearLayout(context);
			root.addView(buttons);
			// Back sits on the left and confirm on the right. A button whose text was never set is
			// not added, so the dialog can have zero, one or two buttons.
			button(buttons, dialog, backText, backListener, DialogInterface.BUTTON_NEGATIVE);
			button(buttons, dialog, confirmText, confirmListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(root);
			return dialog;
		}

		private TextView text(String s, int size) {
			TextView tv = new TextView(context);
			tv.setText(s);
			tv.setTextSize(size);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(0, 10, 0, 10);
			return tv;
		}

		private void button(LinearLayout parent, final MyDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button b = new Button(context);
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener the dialog stays open unless the listener dismisses it.
					// Without one, the click only closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Width 0 with weight 1 makes the buttons share the row equally.
			parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
