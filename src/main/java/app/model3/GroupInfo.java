package app.model3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat group, with the columns of tb_group (gid, name, owner, logo, notice, topic) and the
 * remark and mute flag the edit screen sets.
 */
public class GroupInfo implements Serializable {

    public String gid;
    public String name;
    public String owner;
    public String logo;
    public int notice;
    public String topic;
    public String type;
    public String remark;
    public int sex;

    /** Groups of a group-list reply; entries that are not objects are skipped. */
    public static List<GroupInfo> parseList(JSONArray array) {
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        if (array == null) {
            return groups;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            GroupInfo group = new GroupInfo();
            group.gid = json.optString("gid");
            group.name = json.optString("name");
            group.owner = json.optString("owner");
            group.logo = json.optString("logo");
            group.notice = json.optInt("notice");
            group.topic = json.optString("topic");
            groups.add(group);
        }
        return groups;
    }
}
