/*
 * STAND-IN (services): the statistics server's upload path for the stand-in server. Not a real statistics service.
 * Takes what app.statistic.io.StatUploader posts to <statistics base>?ty=act|basicdata&enc=N&bt=1, undoes the
 * body's encoding as the app's mode N says (gzip for 1, 4, 5; Base64 for 0, AES for 2/4, XOR for 3/5, with the app's
 * own com.taldatec encrypters' keys) and keeps each JSON body in memory per "ty".
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.taldatec.statistic.encrypt.AESEncrypt;
import com.taldatec.statistic.encrypt.PacketEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.util2.AesCipher;

public class StatisticsHandler implements HttpHandler {

    /** ty value ("act" = events, "basicdata" = user reports) → bodies received, oldest first. */
    private final Map<String, List<JsonElement>> received = new LinkedHashMap<>();

    public synchronized List<JsonElement> received(String ty) {
        List<JsonElement> list = received.get(ty);
        return list == null ? new ArrayList<JsonElement>() : new ArrayList<>(list);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String ty = q.get("ty");
            if (!"POST".equals(ex.getRequestMethod()) || ty == null) {
                reply(ex, 404, "{\"status\":404}");
                return;
            }
            int mode = Integer.parseInt(q.containsKey("enc") ? q.get("enc") : "1");
            byte[] body = readAll(ex.getRequestBody());
            if (mode == 1 || mode == 4 || mode == 5) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            String text = decode(mode, body);
            JsonElement json = JsonParser.parseString(text);
            synchronized (this) {
                List<JsonElement> list = received.get(ty);
                if (list == null) {
                    list = new ArrayList<>();
                    received.put(ty, list);
                }
                list.add(json);
            }
            reply(ex, 200, "{\"status\":0}");
        } catch (Exception e) {
            reply(ex, 400, "{\"status\":1,\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    static String decode(int mode, byte[] body) throws Exception {
        switch (mode) {
            case 0:
                return new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
            case 2:
            case 4:
                return new String(AesCipher.decrypt(AESEncrypt.IV, AESEncrypt.KEY, body), StandardCharsets.UTF_8);
            case 3:
            case 5:
                for (int i = 0; i < body.length; i++) {
                    body[i] ^= PacketEncoder.KEY[i % PacketEncoder.KEY.length];
                }
                return new String(body, StandardCharsets.UTF_8);
            default:
                return new String(body, StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
