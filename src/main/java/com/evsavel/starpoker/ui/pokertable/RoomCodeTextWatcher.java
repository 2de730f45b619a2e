/*
 * Keeps PlayFragment's roomCode equal to the edit field's text and enables the join control only
 * while that text is non-empty.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.text.Editable;
import android.text.TextWatcher;

class RoomCodeTextWatcher implements TextWatcher{

    final PlayFragment fragment;
    RoomCodeTextWatcher(PlayFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field, not the changed slice, so roomCode always holds the full current
        // code.
        this.fragment.roomCode =this.fragment. roomCodeEdit.getText().toString();
        if (this.fragment.roomCode.isEmpty()){
            this.fragment.addGroupLayout.setEnabled(false);
        }
        else{
            this.fragment.addGroupLayout.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
