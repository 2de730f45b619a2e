package standin;

import app.events2.PacketFormats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): the message list on the resource server, over the system
 * messages of {@link SystemMessageHandler}. 206 (no fields) answers MessageReadEvent with
 * {@code {"type":1,"dataList":[{"id","type","code","msg_id","title"}...]}}, the user's unread messages (type 1:
 * the client's list is replaced); 207 (130 msg_id) marks one read, it leaves the list, and answers
 * MessagesClearedEvent (status 0, or 1 for an unknown id).
 */
public class TcpMessageList implements TcpHandler {

    private final TcpServerBase server;

    public TcpMessageList(TcpServerBase server) {
        this.server = server;
    }

    @Override
    public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
        List<Map<String, Object>> list = SystemMessageHandler.of(server.server).of(s.uid());
        if (f.containsKey(130)) {
            PacketFormats.MessagesClearedEvent reply = new PacketFormats.MessagesClearedEvent();
            reply.status = 1;
            for (Map<String, Object> m : list) {
                if (m.get("msg_id").equals(TcpServerBase.stringField(f, 130))) {
                    list.remove(m);
                    reply.status = 0;
                }
            }
            s.send(reply);
            return;
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt((String) m.get("msg_id")));
            item.put("type", 0);
            item.put("code", 0);
            item.put("msg_id", m.get("msg_id"));
            item.put("title", m.get("title"));
            data.add(item);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", 1);
        json.put("dataList", data);
        PacketFormats.MessageReadEvent reply = new PacketFormats.MessageReadEvent();
        reply.status = 0;
        reply.messageJson = new com.google.gson.Gson().toJson(json);
        s.send(reply);
    }
}
