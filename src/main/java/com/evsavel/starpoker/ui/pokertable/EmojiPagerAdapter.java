/*
 * Pages the emoji grids built by RecordDataDialog, reading the dialog's pages list live for the
 * count. Each page view is also the pager's key object, so isViewFromObject is an identity check
 * and instantiateItem returns the same view it adds.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class EmojiPagerAdapter extends PagerAdapter{
    final RecordDataDialog dialog;

    EmojiPagerAdapter(RecordDataDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(dialog.pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(dialog.pages.get(position));
        return dialog.pages.get(position);
    }
}
