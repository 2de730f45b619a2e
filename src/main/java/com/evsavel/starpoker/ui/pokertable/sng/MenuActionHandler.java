/*
 * Menu-layer callbacks for the SNG table. Only leave, mute, menu open and owner option do
 * anything, and each of them delegates to the controller.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;

class MenuActionHandler implements MenuLayer.MenuListener {
    final SngGameLogicController owner;

    MenuActionHandler(SngGameLogicController sngGameLogicController) {
        owner = sngGameLogicController;
    }

    public void onMenuClick() {
    }

    public void onFeedbackClick() {
    }

    public void onKeepSeatClick() {
    }

    public void onLeaveClick() {
        // When actionSeatState is 1, the controller leaves with no reply; any other state calls
        // onStandUpRequest instead. Both paths then send the leave-click event.
        if (owner.actionSeatState != 1) {
            owner.onStandUpRequest();
        } else {
            owner.leaveTableNoReply();
        }
        BaseActivity.imConnect("sng_menu_leave_click");
    }

    public void onManagerClick() {
    }

    public void onMuteToggle() {
        owner.toggleSound();
    }

    public void onMenuOpen() {
        // Opening the menu always passes false, false to setRebuyState.
        owner.menuLayer.setRebuyState(false, false);
    }

    public void onOwnerOptionClick() {
        owner.showVoiceSettings();
    }

    public void onReBuyInClick() {
    }

    public void onStandUpClick() {
    }
}
