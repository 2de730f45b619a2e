/*
 * Fragment with a back button and a WebView that loads a bundled HTML help page chosen by the
 * device language. A back press is reported to the registered BackListener.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsavel.starpoker.R;

import java.util.Locale;

/**
 * Fragment showing the wait guide with a WebView loading a localized HTML
 * help page from assets, and a back button that notifies the listener.
 */
public class PineappleWaitGuideFragment extends Fragment implements View.OnClickListener {

    private BackListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pa_wait_guide_fragment, container, false);
        // The root gets the listener too, but onClick reacts only to the back button's id.
        view.setOnClickListener(this);
        view.findViewById(R.id.wait_guide_back).setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(R.id.wait_guide_web);
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared, so any locale whose language is "zh" (e.g. zh_TW)
        // gets the Chinese page and every other language the English one.
        String pageName = language.equals(Locale.CHINESE.getLanguage()) ? "pap_help_zh.html" : "pap_help_en.html";
        String url = "file:///android_asset/pineapple/" + pageName;
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getId() == R.id.wait_guide_back) {
            listener.onBack();
        }
    }

    public interface BackListener {
        void onBack();
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }
}
