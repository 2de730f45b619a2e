/*
 * Compound view that inflates the area picker into itself and routes taps on its seven area labels
 * to two caller-set listeners: the China label goes to one, the six other areas to the other. The
 * view is the single click listener for all labels and re-dispatches by view id, so taps made
 * before setAreaClickListeners, or with a null listener, are ignored.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.AppResources;

public class FragmentChooseClubArea extends FrameLayout implements View.OnClickListener{

    private View.OnClickListener chinaClickListener;
    private View.OnClickListener otherAreaClickListener;

    public FragmentChooseClubArea(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // findViewById on this view can reach them.
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_choose_area, this, true);
        bindAreaClicks(rootView);
    }

    private void bindAreaClicks(View view) {
        int[] areaIds = new int[] {
                AppResources.ViewIds.tv_area_china,
                AppResources.ViewIds.tv_area_asia,
                AppResources.ViewIds.tv_area_europe,
                AppResources.ViewIds.tv_area_north,
                AppResources.ViewIds.tv_area_south,
                AppResources.ViewIds.tv_area_pacific,
                AppResources.ViewIds.tv_area_africa,
        };
        for (int vid : areaIds) {
            // Each id must exist in the inflated layout; a missing one makes findViewById return
            // null and this call throw.
            findViewById(vid).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // china, asia, europe, north, south, pacific, africa,
        final int vid = v.getId();
        if (vid == AppResources.ViewIds.tv_area_china) {
            if (chinaClickListener != null) {
                chinaClickListener.onClick(v);
            }
        }
        else if (vid == AppResources.ViewIds.tv_area_asia ||
                vid == AppResources.ViewIds.tv_area_europe ||
                vid == AppResources.ViewIds.tv_area_north ||
                vid == AppResources.ViewIds.tv_area_south ||
                vid == AppResources.ViewIds.tv_area_pacific ||
                vid == AppResources.ViewIds.tv_area_africa) {
            if (otherAreaClickListener != null) {
                otherAreaClickListener.onClick(v);
            }
        }
    }

    /**
     * Either argument may be null, and a later call replaces both.
     */
    public void setAreaClickListeners(View.OnClickListener onClickChina, View.OnClickListener onClickOther) {
        chinaClickListener = onClickChina;
        otherAreaClickListener = onClickOther;
    }
}
