package app.util2;

import android.content.Context;

import com.bd.mobogame.im.ui.message.MessageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app.util.CommonUtil under the package most of its callers import.
 */
public class CommonUtil extends app.util.CommonUtil {

    /**
     * Records a local note (e.g. the store's exchange receipt) as a message in the shared
     * MessageManager store, in the same list form the server's message JSON has.
     */
    public static void saveMessageRecord(Context context, String text) {
        try {
            JSONObject item = new JSONObject();
            item.put("msg_id", "local_" + System.currentTimeMillis());
            item.put("title", text);
            JSONObject obj = new JSONObject();
            obj.put("dataList", new JSONArray().put(item));
            MessageManager.getInstance(context).handleMessageJson(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
