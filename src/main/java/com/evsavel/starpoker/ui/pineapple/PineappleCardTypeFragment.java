/*
 * Fragment that inflates the card type layout and, whenever its root view is tapped, forwards the
 * tap to a CardTypeListener.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

/**
 * Fragment displaying the card type layout. Tapping it notifies the listener.
 */
public class PineappleCardTypeFragment extends Fragment implements View.OnClickListener {

    private CardTypeListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pa_card_type_fragment, container, false);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps with no listener registered are ignored; the field is read at click time, so the
        // listener may be set before or after the view exists.
        if (listener != null) {
            listener.onTap();
        }
    }

    public interface CardTypeListener {
        void onTap();
    }

    public void setListener(CardTypeListener listener) {
        this.listener = listener;
    }
}
