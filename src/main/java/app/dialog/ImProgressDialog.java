package app.dialog;

import android.content.Context;

import app.resources.AppResources;

/**
 * The loading dialog of the chat screens: CustomProgressDialog's loading window with its default message.
 */
public class ImProgressDialog extends CustomProgressDialog {

    public ImProgressDialog(Context context) {
        super(context, AppResources.StyleIds.CustomProgressDialogStyle);
        setContentView(AppResources.LayoutIds.custom_progress_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
