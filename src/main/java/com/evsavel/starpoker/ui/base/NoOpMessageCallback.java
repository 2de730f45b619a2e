/*
 * A message callback that ignores every message. WeakHandler exposes a shared instance of it.
 */
package com.evsavel.starpoker.ui.base;

import android.os.Message;

final class NoOpMessageCallback implements WeakHandler.MessageCallback{
    @Override
    public void onMessage(Message msg) {

    }
}
