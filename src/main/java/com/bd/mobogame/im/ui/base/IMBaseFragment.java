/*
 * Fragment counterpart of the activity base: it keeps an optional tip bar, whose setters do
 * nothing until setTipBar supplies one, and a progress dialog that is created on first use and
 * then reused.
 */
package com.bd.mobogame.im.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import app.dialog.ImProgressDialog;
import app.util.LogUtil;

public class IMBaseFragment extends Fragment {

    protected com.bd.mobogame.im.widget.IMTipBar tipBar;

    protected ImProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTipBar(com.bd.mobogame.im.widget.IMTipBar tipBar) {
        this.tipBar = tipBar;
    }

    public void setTip(int tipRes) {
        if (tipBar != null) {
            tipBar.setTip(tipRes);
        }
    }

    public void setTipBarVisible(boolean visible) {
        LogUtil.debug("IMBaseFragment", "setTipBarVisible: " + visible + " tipbar:"
                + tipBar);
        if (tipBar != null) {
            tipBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The dialog is built from getActivity(), so the first showProgress has to come after the
     * fragment is attached.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ImProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
}
