/*
 * Passes a row's settings click to DiscoverCommonFragment.showOwnerOption, moving isy to the front
 * and turning the room id into an int.
 */
package com.evsavel.starpoker.ui.discover;

class SettingClickForwarder implements DiscoverRecordFragment.SettingClickCallback {
    final DiscoverCommonFragment fragment;

    SettingClickForwarder(DiscoverCommonFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSettingClick(int ownerId, int maskId, int quick, int delay, String roomId,
                               int number, int pauseMinutes, boolean enablePause, int isy, int type) {
        // Integer.valueOf throws NumberFormatException when the room id is not a decimal integer.
        fragment.showOwnerOption(isy, ownerId, maskId, quick, delay, Integer.valueOf(roomId),
                number, pauseMinutes, enablePause, type);
    }
}
