/*
 * Daily active report that adds no fields. Its JSON is the base fields with type "active", and
 * both overrides only pass through to BaseReport.
 */
package stats.report;

import android.content.Context;

import org.json.JSONObject;

/**
 * 活跃数据内容
 */
public class ActiveReport extends BaseReport {

    @Override
    public final String getType() {
        return TYPE_ACTIVE;
    }

    @Override
    public void collect(Context context) {
        super.collect(context);
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

}
