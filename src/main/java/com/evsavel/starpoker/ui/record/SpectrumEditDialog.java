/*
 * Shows a modal dialog with a text field, a close button, a confirm button and a tappable
 * description that acts as a two-state check. show builds the views and resets the check to its
 * checked state, and it must run before dismiss or any refresh that reads activity. Confirm passes
 * the non-empty text and the check state to the listener, then closes the dialog.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

public class SpectrumEditDialog implements View.OnClickListener {

    public Dialog dialog;
    /**
     * 1 means checked and 0 means unchecked. show resets it to 1, and each tap on the description
     * flips it.
     */
    private int checkState;
    EditText editText;
    View confirmButton;
    private TextView desText;

    private Activity activity;
    private boolean showCheckBox;

    public interface SpectrumConfirmListener {
        void onConfirm(String text, int checkBox);
    }

    private SpectrumConfirmListener listener;

    /**
     * The only listener attached to the input field, built with a reference to this dialog.
     */
    private TextWatcher textWatcher = new GameEntryCountUpdater(SpectrumEditDialog.this);

    /**
     * Steps run in order: activity and showCheckBox are set first because refreshCheckBox and
     * refreshCountHint read them, and the Dialog is created last.
     */
    public void show(Activity ctx, boolean showCheck) {
        activity = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_spectrum_edit, null);
        checkState = 1;
        showCheckBox = showCheck;
        view.findViewById(R.id.spectrum_close).setOnClickListener(this);
        confirmButton = view.findViewById(R.id.spectrum_confirm);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled each time the dialog opens.
        confirmButton.setEnabled(false);
        editText = (EditText) view.findViewById(R.id.spectrum_edit);
        editText.addTextChangedListener(textWatcher);
        desText = (TextView) view.findViewById(R.id.spectrum_des);
        desText.setOnClickListener(this);
        refreshCheckBox();
        refreshCountHint();

        dialog = new Dialog(ctx, R.style.GameDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    public void setListener(SpectrumConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spectrum_close:
                dismiss();
                break;
            case R.id.spectrum_des:
                // The state flips even when showCheckBox is false. In that case only the visuals
                // skip updating, and the flipped value still reaches onConfirm.
                checkState = checkState == 0 ? 1 : 0;
                refreshCheckBox();
                break;
            case R.id.spectrum_confirm:
                // The input is read and delivered before the dialog closes.
                submitInput();
                dismiss();
                break;
        }
    }

    /**
     * Needs a prior show, because dialog is set there and cleared here.
     */
    public void dismiss() {
        dialog.cancel();
        dialog = null;
    }

    private void refreshCheckBox() {
        // Returns early before show has run, and whenever the checkbox is hidden.
        if (null == activity || !showCheckBox) return;

        Drawable draw = activity.getResources().getDrawable(R.drawable.spectrum_checked);
        int color = activity.getResources().getColor(R.color.dialog_notitle_content_color);

        if (checkState == 0) {
            draw = activity.getResources().getDrawable(R.drawable.spectrum_uncheck);
            color = activity.getResources().getColor(R.color.new_text_color5);
        }

        // setCompoundDrawables needs the drawable's bounds set beforehand. The bounds here are the
        // drawable's minimum size.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        desText.setCompoundDrawables(draw, null, null, null);
        desText.setTextColor(color);
    }

    private void refreshCountHint() {
        // If there is no "spectrum_count" entry, the description keeps its layout text.
        if(null == AppHelper.getUserInfo().get("spectrum_count"))
            return;

        // Appends the stored count out of 20 to the description label, for example "label (3/20)".
        String count = String.format("%s (%s/20)", activity.getResources().getString(R.string.spectrum_edit_des), AppHelper.getUserInfo().get("spectrum_count").toString());
        desText.setText(count);
    }

    private void submitInput() {
        String input = editText.getText().toString();
        // Empty text is not passed to the listener, and the caller still closes the dialog.
        if (null != listener && !input.isEmpty()) {
            listener.onConfirm(input, checkState);
        }
    }

}
