/*
 * Reacts to actions in the owner SettingsPanel by queuing room-control requests on ThreadUtil's
 * cached executor, each tagged with a room kind derived from roomType. Buy-in, control, pause and
 * dismiss become action codes 1 to 4 in the runnables, and dismiss first asks for confirmation in
 * a yes/no dialog. The runnables read the ids and states captured at construction, so they hold
 * the values from when the panel opened.
 */
package com.evsavel.starpoker.ui.discover;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;

import app.util2.ThreadUtil;

class DiscoverPokerCallback implements SettingsPanel.OwnerOptionCallback {
    final DiscoverCommonFragment fragment;
    final int roomType;
    final int controlState;
    final int pauseState;
    final int roomNumber;
    final int roomId;
    final int ownerId;

    DiscoverPokerCallback(DiscoverCommonFragment fragment, int roomType, int controlState, int pauseState, int roomNumber, int roomId, int ownerId) {
        super();
        this.fragment = fragment;
        this.roomType = roomType;
        this.controlState = controlState;
        this.pauseState = pauseState;
        this.roomNumber = roomNumber;
        this.roomId = roomId;
        this.ownerId = ownerId;
    }

    @Override
    public void onClose() {
        // Clearing the reference lets the fragment drop the closed panel.
        fragment.pokerTableDialog = null;
    }

    @Override
    public void onBuyInSet(int tag, int buyIn) {
        // Here 5 or 6 give SIX and 7 or 8 give EIGHT; every other type, 3 and 4 included, stays
        // NORMAL. onControlToggled and onDelaySet use the same rule.
        int code = AppHelper.ROOM_KIND_NORMAL;
        if (roomType != 5 && roomType != 6) {
            if (roomType == 7 || roomType == 8) {
                code = AppHelper.ROOM_KIND_EIGHT;
            }
        } else {
            code = AppHelper.ROOM_KIND_SIX;
        }
        ThreadUtil.executeCached(new DiscoverActionRunnable(this, tag, buyIn, code));
    }

    @Override
    public void onControlToggled(boolean enabled) {
        int code = AppHelper.ROOM_KIND_NORMAL;
        if (roomType != 5 && roomType != 6) {
            if (roomType == 7 || roomType == 8) {
                code = AppHelper.ROOM_KIND_EIGHT;
            }
        } else {
            code = AppHelper.ROOM_KIND_SIX;
        }
        ThreadUtil.executeCached(new DiscoverCheckRunnable(this, enabled, code));
    }

    @Override
    public void onPauseToggled(boolean stopAfterGame) {
        int pauseFlag = stopAfterGame ? 1 : 0;
        int code = AppHelper.ROOM_KIND_NORMAL;
        // Pause also maps 3 or 4 to FOUR, so roomType 4 sends ROOM_KIND_FOUR here but NORMAL from
        // onBuyInSet.
        if (roomType != 3 && roomType != 4) {
            if (roomType != 5 && roomType != 6) {
                if (roomType == 7 || roomType == 8) {
                    code = AppHelper.ROOM_KIND_EIGHT;
                }
            } else {
                code = AppHelper.ROOM_KIND_SIX;
            }
        } else {
            code = AppHelper.ROOM_KIND_FOUR;
        }
        ThreadUtil.executeCached(new DiscoverOptionRunnable(this, pauseFlag, code));
    }

    @Override
    public void onDismissed() {
        CommonDialogs dialogs = new CommonDialogs();
        dialogs.showYesNoInGameDialog(fragment.getActivity(), R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
        // Both buttons share one listener, which tells them apart by view id.
        DiscoverDialogClickListener listener = new DiscoverDialogClickListener(this, dialogs);
        dialogs.yesButton.setOnClickListener(listener);
        dialogs.cancelButton.setOnClickListener(listener);
    }

    @Override
    public void onDelaySet(int roomId) {
        int code = AppHelper.ROOM_KIND_NORMAL;
        if (roomType != 5 && roomType != 6) {
            if (roomType == 7 || roomType == 8) {
                code = AppHelper.ROOM_KIND_EIGHT;
            }
        } else {
            code = AppHelper.ROOM_KIND_SIX;
        }
        // The delay task is queued before the load task, both with the same executor call.
        ThreadUtil.executeCached(new MttRoomTask(this, roomId, code));
        ThreadUtil.executeCached(new DiscoverLoadTask(this));
    }
}
