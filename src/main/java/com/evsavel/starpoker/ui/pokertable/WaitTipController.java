/*
 * Binds the wait tip layout found in a root view and starts it hidden. A tap on control_post is
 * reported to a WaitTipListener as action 1, and then the tip is hidden. The tip view itself is
 * clickable with no action, and setTipVisibility lets callers show or hide it.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.R;

public class WaitTipController implements View.OnClickListener {
    private View tipView;
    private WaitTipListener listener;

    public WaitTipController(View rootView) {
        bindView(rootView);
    }

    public void setListener(WaitTipListener listener) {
        this.listener = listener;
    }

    public void bindView(View rootView) {
        tipView = rootView.findViewById(R.id.layout_wait_tip);
        tipView.setOnClickListener(this);
        // Hidden until a caller passes a visibility to setTipVisibility.
        tipView.setVisibility(View.INVISIBLE);

        rootView.findViewById(R.id.control_post).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_post: {
                if (listener != null)
                    listener.onTipAction(1);
                setTipVisibility(View.INVISIBLE);
                break;
            }


        }
    }

    public void setTipVisibility(int visibility) {
        tipView.setVisibility(visibility);
    }

    public interface WaitTipListener{
        void onTipAction(int action);
    }
}
