/*
 * Process-wide entry point that holds at most one LoginAction at a time. login and startLogin
 * create a fresh action and start it on a cached thread, and stopLogin cancels it and drops it.
 * All three are synchronized on this object, which LoginStartTask also locks to read loginAction.
 */
package app.loginnet;

import app.util2.ThreadUtil;

public class LoginManager
{
    private static LoginManager instance;

    /**
     * Lazily creates the single instance, taking the lock only while it is still null.
     */
    public static LoginManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LoginManager.class)
            {
                if (instance == null)
                {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    LoginAction loginAction;

    public boolean isLoggingIn()
    {
        return this.loginAction != null && this.loginAction.isLogging();
    }

    public synchronized void login(LoginTask request)
    {
        if (!isLoggingIn())
        {
            startLogin(request);
        }
    }

    public synchronized void startLogin(LoginTask request)
    {
        // A new LoginAction is made per attempt so nothing from an earlier attempt is reused, and
        // it is started off the caller's thread.
        if (this.loginAction == null || !this.loginAction.isLogging())
        {
            this.loginAction = new LoginAction();
            ThreadUtil.executeCached(new LoginStartTask(this, request));
        }
    }

    public synchronized void stopLogin()
    {
        if (this.loginAction != null)
        {
            this.loginAction.stopLogin();
        }

        // Cleared even when no login was running, so the next login call always builds a new
        // action.
        this.loginAction = null;
    }
}
