/*
 * Forwards each SNG event to the pending activity's handler as message 99, with type in arg1,
 * result in arg2 and from as obj, so it is handled on the handler's thread.
 */
package com.evsavel.starpoker.ui.play;

import app.notify.SngNotifier;

 class GroupResultNotifier implements SngNotifier.SngListener {

	 final CreateGroupPendingSngActivity activity;// 引用外层对象

    GroupResultNotifier(CreateGroupPendingSngActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSngEvent(int type, String from, int result) {
        activity.handler.obtainMessage(99, type, result, from).sendToTarget();
    }
}
