package app.logupload;

import android.content.Context;

/**
 * Base of the log upload tasks, holding their context.
 */
public abstract class UploadTask {
    private Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Resets the task's persisted upload state; run() calls it at the end of a completed pass.
     */
    abstract void clear();
}
