/*
 * Wraps the country, username and password in a PassportLoginTask and runs it through
 * ThreadUtil.executeCached, so dispatch returns without waiting for the login.
 */
package app.im.dispatch;

import app.util2.ThreadUtil;

public class PassportLoginDispatcher {

    public static void dispatch(String country, String username, String password) {
        ThreadUtil.executeCached(new PassportLoginTask(country, username, password));
    }
}
