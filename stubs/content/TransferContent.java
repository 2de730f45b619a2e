// Stand-in for the chat SDK (IM Plus, vendor code not available): a message part backed by a file (voice, image,
// file). Sending uploads the local file to the stand-in chat server (app.client.ServerLink); the relayed part
// carries its URL there, and loadResource fetches it into the local cache once.
package content;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.listener.ResultCallback;

public abstract class TransferContent implements MessageContent {

    /** Where fetched files go (the chat client sets it to the app's cache). */
    public static volatile File cacheDir = new File(System.getProperty("java.io.tmpdir"));

    private ResultCallback<String> uploadListener;
    private String fileName = "";
    private String filePath;
    private String fileId = "";
    private String url = "";
    private int size;

    public void setFileUploadListener(ResultCallback<String> listener) {
        this.uploadListener = listener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalResource() {
        return filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    /** Set from a relayed or stored part. */
    public void setRemote(String fileId, String url, int size) {
        this.fileId = fileId;
        this.url = url;
        this.size = size;
    }

    /** Called by the chat client once the file is on the server (fileId null: the upload failed). */
    public void uploaded(String fileId, String url, int size, String error) {
        if (fileId == null) {
            if (uploadListener != null) {
                uploadListener.onError(-1, error);
            }
            return;
        }
        setRemote(fileId, url, size);
        if (uploadListener != null) {
            uploadListener.onProgress(1f);
            uploadListener.onSuccess(fileId);
        }
    }

    /** The local path, fetching the file from the server first when it is not here. Call off the UI thread. */
    public void loadResource(ResultCallback<String> callback) {
        if (filePath != null && new File(filePath).exists()) {
            callback.onSuccess(filePath);
            return;
        }
        if (url == null || url.length() == 0) {
            callback.onError(-1, "no file");
            return;
        }
        try {
            File out = new File(cacheDir, "im_" + fileId + "_" + new File(fileName).getName());
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = c.getInputStream();
            FileOutputStream os = new FileOutputStream(out);
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                os.write(b, 0, n);
            }
            os.close();
            in.close();
            filePath = out.getAbsolutePath();
            callback.onSuccess(filePath);
        } catch (IOException e) {
            callback.onError(-1, e.toString());
        }
    }
}
