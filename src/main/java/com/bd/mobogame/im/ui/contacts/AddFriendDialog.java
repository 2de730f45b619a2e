/*
 * Builds a dimmed dialog from the add-friend layout and exposes its remark field so callers can
 * read what the user typed. Callers attach the send and cancel actions afterward through the two
 * setters, which look the buttons up in the same inflated view.
 */
package com.bd.mobogame.im.ui.contacts;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.resources.AppResources;
import app.util.NetworkUtils;

public class AddFriendDialog extends Dialog {

    private View contentView;
    public EditText remarkInput;

    public AddFriendDialog(Context context) {
        super(context, AppResources.StyleIds.style_dialog_dim);
        // Inflated without a parent, so the layout is attached only by the setContentView call
        // below.
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_request_add_friend, null);
        remarkInput = (EditText) contentView.findViewById(AppResources.ViewIds.et_remark);
        setContentView(contentView);
        NetworkUtils.applyDialog(context, this);
    }

    public void setSendListener(View.OnClickListener onClickListener) {
        // A null listener is ignored rather than clearing one already set.
        if (contentView != null && onClickListener != null) {
            View v = contentView.findViewById(AppResources.ViewIds.btn_send);
            v.setOnClickListener(onClickListener);
        }
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        if (contentView != null && onClickListener != null) {
            View v = contentView.findViewById(AppResources.ViewIds.btn_cancel);
            v.setOnClickListener(onClickListener);
        }
    }
}
