/*
 * Gives the request list adapter its row holders: one new RequestItemHolder per call, bound to the
 * activity, whatever item it is for.
 */
package com.bd.mobogame.im.ui.club;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class CtrlManagerViewFactory implements AdapterCreators.AdapterCreator<CtrlManagerActivity.RequestItem> {
    final CtrlManagerActivity activity;
    CtrlManagerViewFactory(CtrlManagerActivity act) {
        activity  = act;
    }

    @Override
    public ChatItemHolder createHolder(CtrlManagerActivity.RequestItem object) {
        return new CtrlManagerActivity.RequestItemHolder(activity);
    }
}
