package app.dialog;

import android.content.Context;

import app.resources.AppResources;

/**
 * The loading dialog of the chat screens: ProgressDialog3's loading window with its default message.
 */
public class ProgressDialog2 extends ProgressDialog3 {

    public ProgressDialog2(Context context) {
        super(context, AppResources.StyleIds.CustomProgressDialogStyle);
        setContentView(AppResources.LayoutIds.custom_progress_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
