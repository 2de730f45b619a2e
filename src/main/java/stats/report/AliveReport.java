/*
 * Alive report carrying only the base fields with type "alive". isRetryable stays false unless a
 * subclass overrides it, and CheckUploadTask uses it to choose between writing a fresh alive
 * report before uploading and uploading directly.
 */
package stats.report;

import android.content.Context;

import org.json.JSONObject;

/**
 * 存活数据内容
 */
public class AliveReport extends BaseReport {

    @Override
    public final String getType() {
        return TYPE_ALIVE;
    }

    @Override
    public void collect(Context context) {
        super.collect(context);
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

    /**
     * 折旧数据是否可重试
     * @return 默认false
     */
    public boolean isRetryable() {
        return false;
    }
}
