package com.evsavel.starpoker.ui.record;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * SpectrumEditDialog's input watcher: the confirm button (disabled when the dialog opens) is
 * enabled while the name is not empty.
 */
class GameEntryCountUpdater implements TextWatcher {
    final SpectrumEditDialog dialog;

    GameEntryCountUpdater(SpectrumEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.confirmButton != null) {
            dialog.confirmButton.setEnabled(s.length() > 0);
        }
    }
}
