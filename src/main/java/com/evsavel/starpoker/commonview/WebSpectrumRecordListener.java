package com.evsavel.starpoker.commonview;

import com.evsavel.starpoker.ui.record.SpectrumEditDialog;
import com.melsaro.net.PokerRequests;

/**
 * Saves the name typed in the spectrum dialog for the hand the web page shows; the reply (210)
 * comes to the page's collect callback.
 */
class WebSpectrumRecordListener implements SpectrumEditDialog.SpectrumConfirmListener {

    final WebViewActivity activity;

    WebSpectrumRecordListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text, int checkBox) {
        PokerRequests.sendSetSpectrumName(activity, activity.collectCallback, text, activity.spectrumId);
    }
}
