// Stand-in for the chat SDK (IM Plus, vendor code not available): the chat client's line to the chat server, here
// the stand-in server's "im/" paths (standin.ChatRelayHandler) at ServerConfig.chatUrl. Messages go as the
// protocol's SendMsgReq/SendMsgRsp and come back as PushMsgs (com.baidu.im.frame.pb), files as plain bytes.
package app.client;

import com.baidu.im.frame.pb.ObjOneMsg;
import com.baidu.im.frame.pb.ProPush;
import com.baidu.im.frame.pb.ProSendMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class ServerLink {

    /** Thrown when the server refuses the token. */
    static class RefusedException extends IOException {
        RefusedException(String message) {
            super(message);
        }
    }

    /** The address as the app's environment gave it. */
    final String baseUrl;
    private final String root;

    ServerLink(String baseUrl) {
        this.baseUrl = baseUrl;
        this.root = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private byte[] call(String path, byte[] body, int readTimeoutMs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(readTimeoutMs);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        int code = c.getResponseCode();
        if (code == 403) {
            c.disconnect();
            throw new RefusedException("token refused");
        }
        if (code != 200) {
            c.disconnect();
            throw new IOException("chat server: HTTP " + code);
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    void login(String userId, String token) throws IOException {
        call("login?uid=" + enc(userId) + "&token=" + enc(token), null, 10000);
    }

    void logout(String token) throws IOException {
        call("logout?token=" + enc(token), null, 10000);
    }

    void join(String token, String groupId) throws IOException {
        call("join?token=" + enc(token) + "&gid=" + enc(groupId), null, 10000);
    }

    ProSendMsg.SendMsgRsp send(String token, ObjOneMsg.OneMsg msg) throws IOException {
        ProSendMsg.SendMsgReq req = new ProSendMsg.SendMsgReq();
        req.setMsg(msg);
        byte[] reply = call("send?token=" + enc(token), req.toByteArray(), 10000);
        return (ProSendMsg.SendMsgRsp) new ProSendMsg.SendMsgRsp().mergeFrom(reply);
    }

    /** Messages after the given id, waiting up to waitMs for one to arrive. */
    ProPush.PushMsgs poll(String token, long afterId, int waitMs) throws IOException {
        byte[] reply = call("poll?token=" + enc(token) + "&after=" + afterId + "&wait=" + waitMs, null, waitMs + 10000);
        return ProPush.PushMsgs.parseFrom(reply);
    }

    /** Uploads a file; its id on the server. */
    String upload(String token, String path, String name) throws IOException {
        File f = new File(path);
        byte[] data = new byte[(int) f.length()];
        FileInputStream in = new FileInputStream(f);
        int off = 0;
        while (off < data.length) {
            int n = in.read(data, off, data.length - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        in.close();
        return new String(call("file?token=" + enc(token) + "&name=" + enc(name), data, 30000), "UTF-8");
    }

    String fileUrl(String fileId) {
        return root + "file/" + fileId;
    }
}
