/*
 * Lets the tick layout place each tick by asking the wrapper's seek bar for the screen x of that
 * progress value, so ticks follow the bar's own geometry.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.ui.pokertable.takeincontrol.ChipsRaiseHorizBarTickLayout;

class ChipsRaiseTickMapper implements ChipsRaiseHorizBarTickLayout.TickValueMapper {
    final ChipsRaiseHorizBarWrapper wrapper;

    ChipsRaiseTickMapper(ChipsRaiseHorizBarWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public int calculatePosition(int value) {
        return this.wrapper.seekBar.getScreenXForProgress(value);
    }
}
