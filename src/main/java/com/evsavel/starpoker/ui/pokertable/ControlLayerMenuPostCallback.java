/*
 * Forwards a wait-tip action code to the table game and, for code 1 only, also shows a long toast.
 * The two steps are checked separately, so the toast can appear even with no table game.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.widget.Toast;

import com.evsavel.starpoker.R;

class ControlLayerMenuPostCallback implements WaitTipController.WaitTipListener {
    final ControlLayer layer;

    ControlLayerMenuPostCallback(ControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onTipAction(int code) {
        if (this.layer.tableGame != null) {
            this.layer.tableGame.sendMenuPost(code);
        }
        if (this.layer.getActivity() != null && code == 1) {
            Toast.makeText(this.layer.getActivity(), this.layer.getActivity().getResources().getString(R.string.menu_post_toast_text), Toast.LENGTH_LONG).show();
        }
    }
}
