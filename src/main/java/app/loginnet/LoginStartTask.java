/*
 * Runnable that starts the manager's current LoginAction on a background thread.
 */
package app.loginnet;

class LoginStartTask implements Runnable
{
    final LoginManager owner;
    final LoginTask request;

    LoginStartTask(LoginManager owner, LoginTask request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run()
    {
        LoginAction action;
        // Reads loginAction under the manager's lock; if stopLogin ran before this task, the field
        // is null and no login starts.
        synchronized (this.owner)
        {
            action = this.owner.loginAction;
        }
        if (action != null)
        {
            action.login(request);
        }
    }
}
