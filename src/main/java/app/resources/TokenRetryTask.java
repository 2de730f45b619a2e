package app.resources;

class TokenRetryTask implements Runnable {

    final TokenCallback callback;

    TokenRetryTask(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Goes through login, so an empty userId ends the retry chain.
        callback.manager.login(false);
    }
}
