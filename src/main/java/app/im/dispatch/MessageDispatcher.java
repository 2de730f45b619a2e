package app.im.dispatch;

import app.util2.ThreadUtil;

public class MessageDispatcher {

    /**
     * Returns at once; the login and its result post run on the cached thread pool.
     */
    public static void dispatch(String type, String data, String from) {
        ThreadUtil.executeCached(new MessageDispatchTask(type, data, from));
    }
}
