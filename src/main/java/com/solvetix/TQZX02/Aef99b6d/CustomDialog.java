/*
 * Builder collects a title, a message and two labelled buttons with their listeners, then create
 * inflates the dialog_custom layout, fills it and wires each button so a click calls its listener
 * with the dialog and the matching BUTTON_POSITIVE or BUTTON_NEGATIVE code. The dialog comes back
 * unshown, for the caller to show.
 */
package com.solvetix.TQZX02.Aef99b6d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** A dialog with a title, a message and two buttons, made by its Builder. */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * The setters only record values and return the builder for chaining; no view is touched until
	 * create.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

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

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// The window title is removed before setContentView, as window features have to be
			// requested before content is added; the layout's own title view takes its place.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			button(layout, R.id.dialog_positive, positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
			button(layout, R.id.dialog_negative, negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * The click handler does not dismiss the dialog itself; closing it is left to the
		 * listener, which receives the dialog as its first argument.
		 */
		private static void button(View layout, int id, String text, final DialogInterface.OnClickListener listener,
				final Dialog dialog, final int which) {
			Button button = (Button) layout.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
