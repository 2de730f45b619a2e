// Stand-in for the chat SDK (IM Plus, vendor code not available): a voice part. There is no file server here: the file stays
// where it is, an "upload" succeeds at once with the file's name, and loading gives the local path.
package content;

import app.listener.ResultCallback;

public class VoiceContent implements MessageContent {

    private ResultCallback<String> uploadListener;
    private String fileName;
    private String filePath;
    private int duration;

    public void setFileUploadListener(ResultCallback<String> listener) {
        this.uploadListener = listener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDuration(int durationMs) {
        this.duration = durationMs;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalResource() {
        return filePath;
    }

    public void loadResource(ResultCallback<String> callback) {
        callback.onSuccess(filePath);
    }

    /** Called when the message carrying this part is sent. */
    public void upload() {
        if (uploadListener != null) {
            uploadListener.onProgress(1f);
            uploadListener.onSuccess(fileName);
        }
    }
}
