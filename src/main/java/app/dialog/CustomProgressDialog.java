/*
 * Creates a centered loading dialog showing a message, and keeps the latest one in the static
 * field current. The field is cleared when that same dialog stops.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import app.resources.AppResources;

public class CustomProgressDialog extends Dialog{
	public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
	
	@Override
	protected void onStop() {
		// Only the dialog still held in current clears it, so stopping an older dialog does not
		// drop the reference to a newer one.
		if (current == this) {
			current = null;
		}
		super.onStop();
	}
	
	/**
	 * Holds the most recently created dialog until it is dismissed. Each create overwrites it.
	 */
	public static CustomProgressDialog current = null;
	
	public static class ProgressDialogBuilder{
		private Context context;
		private String message;
		
		public ProgressDialogBuilder(Context context) {
            this.context = context;
        }
		
		public ProgressDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
		
		public ProgressDialogBuilder setMessage(int messageRes){
			this.message = (String) context.getText(messageRes);
			return this;
		}
		
		public CustomProgressDialog create() {
			// A new dialog replaces current without dismissing the one held before.
			current = new CustomProgressDialog(context,AppResources.StyleIds.CustomProgressDialogStyle);
			current.setContentView(AppResources.LayoutIds.custom_progress_dialog_loading);
			// The window attributes are changed in place: alpha 1 keeps the dialog fully opaque,
			// and dimAmount 0.5 half-dims what lies behind it.
			current.getWindow().getAttributes().gravity = Gravity.CENTER;
			current.getWindow().getAttributes().alpha = 1f;
			current.getWindow().getAttributes().dimAmount = 0.5f;
			current.setCanceledOnTouchOutside(false);
			// The loading layout must contain tv_message, since the view is used without a null
			// check.
			TextView loadingMessage = (TextView) current.findViewById(AppResources.ViewIds.tv_message);
			loadingMessage.setText(this.message);
			return current;
		}
	}
	
}
