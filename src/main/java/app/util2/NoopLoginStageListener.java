/*
 * Listener that ignores every stage change; LoginProgressHandler uses it as its default so it
 * never needs a null check.
 */
package app.util2;

final class NoopLoginStageListener implements LoginProgressHandler.LoginStageListener
{
    @Override
    public void onStageChanged(LoginProgressHandler.LoginStage loginStage, int status)
    {
    }
}
