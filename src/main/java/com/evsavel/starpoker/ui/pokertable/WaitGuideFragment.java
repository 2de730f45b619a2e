/*
 * Shows the wait guide screen and passes a tap on its back control to a WaitGuideListener through
 * onBack. The root view also gets the click listener, so taps elsewhere on the guide are consumed
 * without any action. Nothing is sent while no listener is set.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

public class WaitGuideFragment extends Fragment implements View.OnClickListener{
    private WaitGuideListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wait_guide_fragment, container, false);
        v.setOnClickListener(this);
        v.findViewById(R.id.wait_guide_back).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if(listener == null)
            return;

        switch (v.getId()){
            case R.id.wait_guide_back:{
                listener.onBack();
                break;
            }
        }
    }

    public void setListener(WaitGuideListener listener) {
        this.listener = listener;
    }

    /**
     * The host sets this callback with setListener to react to the back control.
     */
    public interface WaitGuideListener{
        void onBack();
    }
}
