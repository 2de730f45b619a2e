/*
 * Report storage file. addReport appends each report's JSON through StatStorage, and getDataKey
 * rebuilds the stored records as one JSON array string for upload.
 */
package stats.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import app.statistic.io.StatStorage;
import app.statistic.io.ThrottledWriter;

/**
 * 使用数据单次写入到文件中
 */
public class ReportFile extends StatStorage {

    public ReportFile(Context context, String fileName, ThrottledWriter throttledWriter) {
        super(context, fileName, throttledWriter);
    }

    // 读取此文件中保存的所有统计数据，合并为json数组
    @Override
    public String getDataKey() {
        // Records are read as tab-separated Base64 strings, each decoded and parsed as a JSON
        // object. Empty data returns null, and empty items are skipped. An item that fails to
        // decode or parse is logged and dropped, so the array can hold fewer entries than the file
        // has records.
        JSONArray jsonArray = new JSONArray();
        String data = readData();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String[] items = data.split("\t");
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            try {
                byte[] bytes = Base64.decode(item, Base64.DEFAULT);
                String str = new String(bytes);
                jsonArray.put(new JSONObject(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    public void addReport(BaseReport report) {
        appendJson(report.toJson());
    }

}
