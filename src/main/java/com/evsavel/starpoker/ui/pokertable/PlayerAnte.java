/*
 * Compound view of a chip image and a number, inflated from the ante layout into this FrameLayout.
 * Styled attributes set the orientation and gravity of the inner LinearLayout. The ante value is
 * stored beside its text, so getAnte returns the number without reading the view.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

/**
 * 筹码自定义组合
 */
public class PlayerAnte extends FrameLayout {
    private ImageView       chipsImage;
    private TextView        anteText;
    private int             ante;

    public PlayerAnte(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerAnte);
        // 索引 1 为方向，索引 0 为对齐方式
        int orientation = typedArray.getInt(1, LinearLayout.VERTICAL);
        int gravity = typedArray.getInt(0, Gravity.NO_GRAVITY);
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ante, this);

        // The inflated layout's root must be a LinearLayout, or the cast throws.
        LinearLayout rootLayout = (LinearLayout)getChildAt(0);
        rootLayout.setGravity(gravity);
        // Any orientation value other than VERTICAL falls back to HORIZONTAL; VERTICAL is also the
        // default when the attribute is missing.
        rootLayout.setOrientation(orientation == LinearLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        chipsImage = (ImageView)findViewById(R.id.chips);
        anteText = (TextView)findViewById(R.id.ante);
    }

    public void setChipsVisibility(int visibility) {
        chipsImage.setVisibility(visibility);
    }

    public void setAnteVisibility(int visibility) {
        anteText.setVisibility(visibility);
    }

    public void setAllVisibility(int visibility) {
        chipsImage.setVisibility(visibility);
        anteText.setVisibility(visibility);
    }

    public void setChipsImageResource(int resid) {
        chipsImage.setImageResource(resid);
    }

    /**
     * Shown as plain decimal text without grouping, e.g. 12500 shows "12500".
     */
    public void setAnte(int ante) {
        this.ante = ante;
        anteText.setText(String.valueOf(this.ante));
    }
    
    public int getAnte() {
        return ante;
    }

    public ImageView getAnteImage() {
        return chipsImage;
    }
}
