package com.evsavel.starpoker.ui.base;

/**
 * WeakHandler under the name the pineapple table uses; its Callback is WeakHandler's MessageCallback.
 */
public class MessageHandler extends WeakHandler {

    public MessageHandler(Callback callback) {
        super(callback);
    }

    public interface Callback extends WeakHandler.MessageCallback {
    }
}
