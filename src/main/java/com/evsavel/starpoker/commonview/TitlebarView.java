/*
 * Title bar that inflates its layout into itself and routes clicks on the title view and the
 * right-hand image button to listeners set by the host. Clicks with no listener set are ignored.
 * The text setters change the title, and the icon setters also reveal the right button.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

public class TitlebarView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;

    private ImageView rightBtn;

    private OnClickListener rightBtnListener;

    private OnClickListener backListener;

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's views become children of this bar.
        View rootView = inflater.inflate(R.layout.titlebar_view, this, true);
        rightBtn = (ImageView) rootView.findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);

        // The title text view has the id back, so tapping the title is what fires the back
        // listener.
        titleView = (TextView)rootView.findViewById(R.id.back);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (backListener != null) {
                    backListener.onClick(v);
                }
                break;
            case R.id.right_btn:
                if (rightBtnListener != null) {
                    rightBtnListener.onClick(v);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Both listeners may stay null; onClick checks for null before calling either one.
     */
    public void setBackViewListener(OnClickListener l){
        backListener = l;
    }

    public void setRightBtnListener(OnClickListener l) {
        rightBtnListener = l;
    }

    public void setTitle(int resourceId) {
        if (titleView != null) {
            titleView.setText(getResources().getString(resourceId));
        }
    }
    public void setText(String str){
        if (titleView != null){
            titleView.setText(str);
        }
    }

    public void setTitleAndIcon(int resourceId, int resourceIdRight) {
        setTitle(resourceId);
        if (rightBtn !=null) {
            // Makes the right button visible whatever its layout visibility, then replaces its
            // icon.
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setImageDrawable(getResources().getDrawable(resourceIdRight));
        }

    }
    public void setTextAndIcon(String str , int resourceIdRight){
        setText(str);
        if(rightBtn != null){
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setImageDrawable(getResources().getDrawable(resourceIdRight));
        }
    }
}
