/*
 * Stores statistic events as small JSON records, each with an id, a type tag and a value, and
 * hands them to the inherited appendJson. getDataKey reads the stored text back through readData
 * and splits it on tabs. It then Base64-decodes and parses each entry and merges entries that
 * share an id into one record. Finally it wraps the result with time, app version, user id and
 * channel fields into one JSON report string. The setters differ only in type tag and value shape,
 * and the tag alone decides how mergeEvent combines repeated ids.
 */
package app.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.statistic.control.StatisticManager;
import app.statistic.io.StatStorage;
import app.statistic.io.ThrottledWriter;
import stats.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventFile extends StatStorage {

    private static final String KEY_VERSION = "version";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_TIME = "time";
    private static final String KEY_ACTION = "action";
    private static final String KEY_CHANNEL = "channel";

    private static final String KEY_ORIGINAL_CHANNEL = "orichn";

    /**
     * Entry keys: "i" holds the event name, "t" the type tag and "v" the value. TYPE_COUNT reuses
     * "i" only as a tag value, so it never clashes with this key.
     */
    private static final String KEY_ID = "i";

    private static final String KEY_TYPE = "t";
    private static final String KEY_VALUE = "v";
    private static final String TYPE_COUNT = "i";

    private static final String TYPE_INT_LIST = "nl";    // long value is also "nl" type
    private static final String TYPE_STRING_LIST = "sl";
    private static final String TYPE_INT = "n";
    private static final String TYPE_STRING = "s";
    private static final String TYPE_JSON = "j";

    public JsonEventFile(Context context, String fileName, ThrottledWriter throttle) {
        super(context, fileName, throttle);
    }

    /**
     * The first entry seen for an id fixes the type, and later entries are folded in by its rules:
     * counts add, lists concatenate, scalars take the newest value, and TYPE_JSON or an unknown
     * tag keeps the first value. For example, three increment("x") entries end as
     * {"i":"x","t":"i","v":3}. A later list entry whose value is not an array throws here and is
     * dropped by parseEvents.
     */
    private void mergeEvent(JSONObject exists, JSONObject event) throws JSONException {
        if (exists == null || event == null) {
            return;
        }

        // An existing entry without a type tag throws JSONException, which parseEvents catches,
        // skipping the newer entry.
        String type = exists.getString(KEY_TYPE);

        if (TYPE_COUNT.equals(type)) {
            exists.put(KEY_VALUE, exists.optInt(KEY_VALUE) + event.optInt(KEY_VALUE));
        } else if (TYPE_INT_LIST.equals(type) || TYPE_STRING_LIST.equals(type)) {
            JSONArray existArr = exists.optJSONArray(KEY_VALUE);
            JSONArray eventArr = event.optJSONArray(KEY_VALUE);
            int size = eventArr.length();
            for (int i = 0; i < size; i++) {
                existArr.put(eventArr.opt(i));
            }
        } else if (TYPE_INT.equals(type) || TYPE_STRING.equals(type)){
            exists.put(KEY_VALUE, event.opt(KEY_VALUE));
        }
    }

    private JSONArray parseEvents(String data) {
        Map<String, JSONObject> events = new HashMap<String, JSONObject>();
        JSONArray arr = new JSONArray();

        // Any entry that fails Base64 decoding or JSON parsing is printed and skipped, and the
        // remaining entries are still returned.
        for (String line : data.split("\t")) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }

            try {
                byte[] bytes = Base64.decode(line, Base64.DEFAULT);
                String str = new String(bytes);
                JSONObject event = new JSONObject(str);

                // An entry without an id gets "" from optString, so all such entries merge under
                // one empty id.
                String id = event.optString(KEY_ID);
                JSONObject exists = events.get(id);
                if (exists == null) {
                    events.put(id, event);
                } else {
                    mergeEvent(exists, event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Output follows HashMap iteration order, not the order in which events were recorded.
        for (Map.Entry<String, JSONObject> entry : events.entrySet()) {
            arr.put(entry.getValue());
        }

        return arr;
    }

    /**
     * Returns null when nothing is stored or no entry survives parsing, so no report is built for
     * empty data. Otherwise the events go under "action" next to the header fields.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public String getDataKey() {

        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();

        String version = SystemUtils.getVersionName(context);
        // Formatted in the device's default time zone; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String uuid = StatisticManager.getUserId();
        // The app's channel, read as BaseReport.collect reads it for "chn".
        String channel = StatisticManager.getAppVersion();
        String oriChannel = StatisticManager.getOriginalChannel();

        String data = readData();
        if (!TextUtils.isEmpty(data)) {
            array = parseEvents(data);
        }

        if (array.length() == 0) {
            return null;
        }

        try {
            json.put(KEY_TIME, time);
            json.put(KEY_VERSION, version);
            json.put(KEY_UUID, uuid);
            json.put(KEY_CHANNEL, channel);
            json.put(KEY_ORIGINAL_CHANNEL, oriChannel);
            json.put(KEY_ACTION, array);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

    /**
     * Stores a count of 1; repeated calls collapse into one summed count when the data is read
     * back.
     */
    public void increment(String name) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_COUNT);
            json.put(KEY_VALUE, 1);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero and negative counts are stored as given and simply added in during merging.
     */
    public void addCount(String name, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_COUNT);
            json.put(KEY_VALUE, count);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merging keeps the newest value. With a null value, org.json's put leaves "v" out, and
     * merging such an entry later removes the stored value.
     */
    public void setString(String name, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_STRING);
            json.put(KEY_VALUE, value);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setInt(String name, int value) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_INT);
            json.put(KEY_VALUE, value);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Because list types concatenate on merge, a second call for the same name extends the earlier
     * list instead of replacing it.
     */
    public void setStringList(String name, String[] values) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_STRING_LIST);
            for (String value : values) {
                array.put(value);
            }
            json.put(KEY_VALUE, array);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setIntList(String name, int[] values) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_INT_LIST);
            for (int value : values) {
                array.put(value);
            }
            json.put(KEY_VALUE, array);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Longs share the "nl" tag with ints, so long and int entries under one name merge into a
     * single array.
     */
    public void setLongList(String name, long[] values) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_INT_LIST);
            for (long value : values) {
                array.put(value);
            }
            json.put(KEY_VALUE, array);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a one-element list, so repeated calls for a name accumulate their values in the order
     * they were stored.
     */
    public void appendString(String name, String value) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_STRING_LIST);
            array.put(value);
            json.put(KEY_VALUE, array);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void appendInt(String name, int value) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_INT_LIST);
            array.put(value);
            json.put(KEY_VALUE, array);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void appendLong(String name, long value) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_INT_LIST);
            array.put(value);
            json.put(KEY_VALUE, array);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mergeEvent has no rule for TYPE_JSON, so only the first stored value for a name reaches the
     * report.
     */
    public void setJson(String name, JSONObject jsonValue) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, name);
            json.put(KEY_TYPE, TYPE_JSON);
            json.put(KEY_VALUE, jsonValue);
            appendJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
