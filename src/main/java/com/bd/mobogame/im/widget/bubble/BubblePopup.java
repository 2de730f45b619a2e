/*
 * Builds a PopupWindow that hosts a BubbleLayout sized to wrap its content. The window is told of
 * touches outside it, uses the platform dialog animation and gets a background drawable from app
 * resources.
 */
package com.bd.mobogame.im.widget.bubble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.resources.AppResources;

/**
 * Creates a {@link PopupWindow} hosting a {@link BubbleLayout} with a height and width to wrap the content.
 */
public class BubblePopup {

    /**
     * Returns a new, unshown window on each call; the caller decides where and when to show it.
     */
    public static PopupWindow createPopupWindow(@NonNull Context context, @NonNull BubbleLayout bubble) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(bubble);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int style = android.R.style.Animation_Dialog;
        popupWindow.setAnimationStyle(style);

        Drawable draw = null;
        // Context.getDrawable exists only from API 21; older releases use Resources.getDrawable
        // instead.
        if(Build.VERSION.SDK_INT >= 21){
            draw = context.getDrawable(AppResources.DrawableIds.popup_window_transparent);
        }else{
            draw =context.getResources().getDrawable(AppResources.DrawableIds.popup_window_transparent);
        }

        popupWindow.setBackgroundDrawable(draw);
        return popupWindow;
    }
}
