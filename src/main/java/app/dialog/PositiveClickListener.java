/*
 * Forwards a click on the positive button to the builder's positive listener, passing the dialog
 * and BUTTON_POSITIVE.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final CustomDialog.CustomDialogBuilder builder;
	final CustomDialog dialog;
	
	PositiveClickListener(CustomDialog.CustomDialogBuilder builder, CustomDialog dialog){
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(View v) {
        // The dialog is not dismissed here; the listener receives it and decides.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
