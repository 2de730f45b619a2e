package app.resources;

class LoginRetryTask implements Runnable {

    final ImChatManager manager;

    LoginRetryTask(ImChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Always requests a new token, because the previous one was rejected.
        manager.login(false);
    }

}
