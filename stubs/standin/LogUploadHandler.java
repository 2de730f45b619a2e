/*
 * STAND-IN (services): the log-collection server for com.evsavel.loguploader, for the stand-in server. Not a real
 * log service. GET <base>upload/ask?user_id=U answers {status:0,start,end} when a range of U's logs has been asked
 * for (requestLogs), else {status:1}; multipart POST <base>upload/log (user_id, start, end, file) stores the upload
 * in memory (file bytes and their gunzipped text) and clears the request it answers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class LogUploadHandler implements HttpHandler {

    /** One received upload. */
    public static class Upload {
        public final String userId;
        public final String start;
        public final String end;
        public final byte[] file;
        /** The file gunzipped, as text. */
        public final String text;

        Upload(String userId, String start, String end, byte[] file, String text) {
            this.userId = userId;
            this.start = start;
            this.end = end;
            this.file = file;
            this.text = text;
        }
    }

    /** user id → {start, end} ("yyyy-MM-dd HH:mm:ss") still to be uploaded. */
    private final Map<String, String[]> wanted = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();

    /** Asks user {@code userId}'s client for its logs between start and end ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void requestLogs(String userId, String start, String end) {
        wanted.put(userId, new String[]{start, end});
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith("upload/ask")) {
                String userId = StatisticsHandler.query(ex.getRequestURI().getRawQuery()).get("user_id");
                String[] range;
                synchronized (this) {
                    range = userId == null ? null : wanted.get(userId);
                }
                if (range == null) {
                    StatisticsHandler.reply(ex, 200, "{\"status\":1}");
                } else {
                    StatisticsHandler.reply(ex, 200, "{\"status\":0,\"start\":\"" + range[0] + "\",\"end\":\"" + range[1] + "\"}");
                }
            } else if (path.endsWith("upload/log") && "POST".equals(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                int b = type == null ? -1 : type.indexOf("boundary=");
                if (b < 0) {
                    StatisticsHandler.reply(ex, 400, "{\"status\":1}");
                    return;
                }
                Map<String, byte[]> parts = parseMultipart(StatisticsHandler.readAll(ex.getRequestBody()),
                        type.substring(b + "boundary=".length()).replace("\"", ""));
                String userId = text(parts.get("user_id"));
                String start = text(parts.get("start"));
                String end = text(parts.get("end"));
                byte[] file = parts.get("file");
                if (userId == null || start == null || end == null || file == null) {
                    StatisticsHandler.reply(ex, 200, "{\"status\":2}");
                    return;
                }
                String content = new String(StatisticsHandler.readAll(new GZIPInputStream(new ByteArrayInputStream(file))),
                        StandardCharsets.UTF_8);
                synchronized (this) {
                    String[] range = wanted.get(userId);
                    if (range == null || !range[0].equals(start) || !range[1].equals(end)) {
                        StatisticsHandler.reply(ex, 200, "{\"status\":3}");
                        return;
                    }
                    wanted.remove(userId);
                    uploads.add(new Upload(userId, start, end, file, content));
                }
                StatisticsHandler.reply(ex, 200, "{\"status\":0}");
            } else {
                StatisticsHandler.reply(ex, 404, "{\"status\":404}");
            }
        } catch (IOException e) {
            StatisticsHandler.reply(ex, 400, "{\"status\":1}");
        }
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** Form-data parts by their name. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length;
            if (headStart + 1 < body.length && body[headStart] == '-' && body[headStart + 1] == '-') {
                break;
            }
            headStart += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                out.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
