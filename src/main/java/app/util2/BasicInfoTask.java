/*
 * Runnable that calls PokerRequests.loginResource with the token from the login server reply,
 * queued off the main thread by LoginProgressHandler.
 */
package app.util2;

import com.melsaro.net.PokerRequests;

class BasicInfoTask implements Runnable
{
    final LoginProgressHandler owner;
    final String token;

    BasicInfoTask(LoginProgressHandler owner, String token)
    {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run()
    {
        PokerRequests.loginResource(token);
    }
}
