/*
 * Builds a multipart/form-data POST body as a stream. The constructor sets up the connection and
 * opens its output stream. addFormField and addFilePart write each part straight to that stream,
 * in call order. finish writes the closing delimiter and reads the reply. Calls must keep that
 * order, because finish closes the output stream and any later write fails on it; disconnect is
 * left to the caller.
 */
package passport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST: text fields and files are written as they are added, finish() ends
 * the body and returns the reply's lines.
 */
public class MultipartRequest {
    private static final String LINE_END = "\r\n";
    private static final int READ_TIMEOUT_MS = 10000;
    private static final int CONNECT_TIMEOUT_MS = 15000;

    private final String boundary;
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartRequest(String url, String charset) throws IOException {
        this.charset = charset;
        // The boundary joins the hex of the millisecond clock and of the nano timer. Every part
        // delimiter and the closing line are built from this one value.
        boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        // The header must name the same boundary the parts use. It is set here because
        // getOutputStream below connects, and request properties can't be changed after that.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write("Content-Type: text/plain; charset=" + charset + LINE_END);
        write(LINE_END);
        // write encodes the value in charset, the same charset the part header declares. The
        // trailing CRLF ends the part before the next delimiter or the closing line.
        write(value + LINE_END);
    }

    public void addFilePart(String name, File file) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
        write("Content-Type: application/octet-stream" + LINE_END);
        write(LINE_END);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // File bytes are copied raw, up to 4096 at a time, without the charset encoding
                // that write applies to headers.
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        write(LINE_END);
    }

    /**
     * Ends the body and reads the reply; a status other than 200 throws.
     */
    public List<String> finish() throws IOException {
        // The closing delimiter is the boundary with "--" after it. The stream is closed before
        // getResponseCode, so the reply is only asked for once the body is complete.
        write("--" + boundary + "--" + LINE_END);
        out.flush();
        out.close();
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned status " + status);
        }
        List<String> lines = new ArrayList<>();
        // Reply lines are decoded with the request's charset; readLine drops the line endings.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    public void disconnect() {
        connection.disconnect();
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }
}
