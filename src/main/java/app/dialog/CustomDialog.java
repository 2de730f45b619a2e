/*
 * Builds a dialog from a caller-supplied layout. The builder collects the title, message, button
 * texts and listeners, then create inflates the layout, finds views by fixed ids and fills them
 * in. Each button is wired to a PositiveClickListener or NegativeClickListener, which forward the
 * click to the builder's listener together with the dialog. The result cannot be cancelled by back
 * or outside touch, and it is passed to NetworkUtils.applyDialog before being returned.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.AppResources;

import app.util.NetworkUtils;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Views of this dialog, set by create.
	 */
	private View dialogLayout = null;
	private TextView titleView = null;
	private TextView messageView = null;
	private TextView positiveButton = null;
	private TextView negativeButton = null;

	public static class CustomDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * Package-private so the click listener classes in this package can read them when a click
		 * happens.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public CustomDialogBuilder(Context context) {
			this.context = context;
		}

		public CustomDialogBuilder setTitle(int titleRes) {
			// The CharSequence from getText is cast, so the resource is expected to be plain text.
			this.title = (String) context.getText(titleRes);
			return this;
		}

		public CustomDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public CustomDialogBuilder setMessage(int messageRes) {
			this.message = (String) context.getText(messageRes);
			return this;
		}

		public CustomDialogBuilder setPositiveButton(int textRes, OnClickListener listener) {
			this.positiveText = (String) context.getText(textRes);
			// Calling this again replaces both the text and the listener set before.
			this.positiveListener = listener;
			return this;
		}

		public CustomDialogBuilder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialogBuilder setNegativeButton(int textRes, OnClickListener listener) {
			this.negativeText = (String) context.getText(textRes);
			this.negativeListener = listener;
			return this;
		}

		public CustomDialogBuilder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create(int layoutRes) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomDialog dialog = new CustomDialog(context, AppResources.StyleIds.CustomDialogStyle);
			// Inflated without a parent, so layout params on the root view of layoutRes are not
			// applied until setContentView.
			View layout = inflater.inflate(layoutRes, null);

			dialog.titleView = (TextView) layout.findViewById(AppResources.ViewIds.tv_title);
			dialog.messageView = (TextView) layout.findViewById(AppResources.ViewIds.tv_message);
			dialog.positiveButton = (TextView) layout.findViewById(AppResources.ViewIds.btn_positive);
			dialog.negativeButton = (TextView) layout.findViewById(AppResources.ViewIds.btn_negative);
			dialog.dialogLayout = (View) layout.findViewById(AppResources.ViewIds.custom_dialog_layout);

			// The title and message views are used without null checks, so layoutRes must contain
			// tv_title and tv_message; both buttons are optional.
			dialog.titleView.setText(this.title);
			dialog.messageView.setText(this.message);

			// A layout without btn_positive simply has no positive button; nothing else depends on
			// it.
			if (null != dialog.positiveButton) {
				dialog.positiveButton.setText(this.positiveText);
				// The listener keeps the builder, not the listener itself, so a listener set on
				// the builder after create is still the one called on click.
				dialog.positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
			}

			if (null != dialog.negativeButton) {
				dialog.negativeButton.setText(this.negativeText);
				dialog.negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
			}

			dialog.setContentView(layout);
			// With back and outside touches disabled, the dialog closes only when a button
			// listener or other code dismisses it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			NetworkUtils.applyDialog(context, dialog);
			return dialog;
		}

	}

}
