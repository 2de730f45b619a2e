/*
 * Upgrade report that adds the previous app version name. collect reads the version last stored in
 * StatCache, which StatManager.reportUpgrade overwrites with the current version only after
 * collecting, and toJson writes it under "verBrefore".
 */
package stats.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import stats.StatCache;

/**
 * 升级数据内容
 */
public class UpdateReport extends BaseReport {

    public String previousVersion;

    @Override
    public final String getType() {
        return TYPE_UPDATE;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("verBrefore", previousVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void collect(Context context) {
        super.collect(context);
        previousVersion = StatCache.getInstance().getLastVersionName();
    }

}
