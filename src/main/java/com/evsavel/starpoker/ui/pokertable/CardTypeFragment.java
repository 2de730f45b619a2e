/*
 * Fragment that inflates the card type layout and treats a tap anywhere on its root view as a
 * single event, forwarded to the listener given through setListener. DismissDialogListener is one
 * such listener, and it hides this fragment in response.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

public class CardTypeFragment extends Fragment implements View.OnClickListener {
    public interface OnCardTypeClickListener {
        void onCardTypeClick();
    }

    /**
     * Null until setListener is called.
     */
    private OnCardTypeClickListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_type_fragment, container, false);
        // The root view gets this fragment as its click listener, so each tap on it reaches
        // onClick.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are dropped.
        if (listener != null) {
            listener.onCardTypeClick();
        }
    }

    /**
     * 设置事件监听器{@link OnCardTypeClickListener}
     * @param listener 监听器
     */
    public void setListener(OnCardTypeClickListener listener) {
        this.listener = listener;
    }
}
