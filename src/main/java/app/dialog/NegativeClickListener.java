/*
 * Forwards a click on the negative button to the builder's negative listener, passing the dialog
 * and BUTTON_NEGATIVE.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final CustomDialog.CustomDialogBuilder builder;
	final CustomDialog dialog;
	
	NegativeClickListener(CustomDialog.CustomDialogBuilder builder, CustomDialog dialog){
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(View v) {
		// With no listener set, the click does nothing and the dialog stays open.
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
    }
}
