/*
 * Receives a code and payload pair and hands it to a GameMessageDispatcher on ThreadUtil's cached
 * executor instead of issuing the request inline.
 */
package com.evsavel.starpoker.ui.base;

import app.util.PairCallback;
import app.util2.ThreadUtil;

class MainActivityMessageListener implements PairCallback<Integer, Object> {
    final MainActivity activity;

    MainActivityMessageListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(Integer code, Object data) {
        ThreadUtil.executeCached(new GameMessageDispatcher(this, code, data));
    }
}
