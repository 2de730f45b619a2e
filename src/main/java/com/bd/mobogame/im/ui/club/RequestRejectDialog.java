/*
 * Dim-styled dialog for entering a remark when rejecting a request. The constructor inflates the
 * layout, exposes the remark field publicly so listeners can read the text, and applies
 * NetworkUtils.applyDialog. Callers then attach send and cancel handlers through the two setters.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.resources.AppResources;
import app.util.NetworkUtils;

public class RequestRejectDialog extends Dialog {

    private View rootView;
    public EditText remarkInput;

    public RequestRejectDialog(Context context) {
        super(context, AppResources.StyleIds.style_dialog_dim);
        rootView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_request_reject, null);
        remarkInput = (EditText) rootView.findViewById(AppResources.ViewIds.et_remark);

        setContentView(rootView);
        NetworkUtils.applyDialog(context, this);
    }

    public void setSendListener(View.OnClickListener listener) {
        // A null listener is ignored rather than clearing the button's existing click handler.
        if (rootView == null || listener == null) {
            return;
        }
        rootView.findViewById(AppResources.ViewIds.btn_send).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (rootView == null || listener == null) {
            return;
        }
        rootView.findViewById(AppResources.ViewIds.btn_cancel).setOnClickListener(listener);
    }
}
