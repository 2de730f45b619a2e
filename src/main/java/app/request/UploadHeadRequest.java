/*
 * Uploads an image file as a multipart/form-data POST to backupHost and posts the server status as
 * arg1 of a Message with what=74. The constructor keeps the path and takes the file name from its
 * last slash-separated segment. prepareRequest sets the headers and body. buildBody joins a text
 * preamble, the file bytes from readFile and the closing boundary into one array.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes.HttpMethod;
import app.store.StoreLog;
import stats.IoUtils;

/**
 * 上传头像
 */
public class UploadHeadRequest extends HttpRequestTask {
    private static final String TAG28 = "HttpRequestUploadHead";
    private Map<String, String> params;

    final String LINE_BREAK = "\r\n"; //换行符
    final String BOUNDARY_PREFIX = "--"; //分界线标识：头和尾的表示不同
    /**
     * The same value is used in the Content-Type header and in every delimiter of the body, so the
     * two must stay equal.
     */
    String boundary = "----7d4a6d158c9";

    private String filePath;
    private String fileName;

    public UploadHeadRequest(Context context, String filePath) {
        super(context);
        this.filePath = filePath;
        // For example, "/sdcard/pic/a.png" splits to ["", "sdcard", "pic", "a.png"] and fileName
        // becomes "a.png"; a path with no slash is used whole.
        String[] temp = filePath.split("/");
        if (temp.length>0){
            fileName = temp[temp.length-1];
        }
    }

    @Override
    protected boolean parseResponse(String data, boolean isCache) {
        return saveCache(data);
    }

    @Override
    protected void prepareRequest() {
        setMethod(HttpMethod.METHOD_POST);
        addHeader("Accept"," text/plain, */*");
        // The boundary given here must match the one written between the parts of the body.
        addHeader("Content-Type", String.format("multipart/form-data;boundary=%s", boundary));
        setUrl(backupHost);
        setBody(buildBody());
    }

    private byte[] buildBody() {
        // 准备请求体数据

        // 首先组拼文本类型的参数
        StringBuilder stringBuilder = new StringBuilder();
        // There are two parts: pic_name, carrying the file name as text, then file, carrying the
        // bytes and always declared as image/png. Each delimiter is -- plus the boundary, and a
        // blank line separates each part's headers from its content.
        stringBuilder.append(BOUNDARY_PREFIX)
                .append(boundary)
                .append(LINE_BREAK)
                .append("Content-Disposition: form-data;name=\"pic_name\"")
                .append(LINE_BREAK)
                .append(LINE_BREAK) // 参数头和参数之间要用两个换行符
                .append(fileName)
                .append(LINE_BREAK)
                .append(BOUNDARY_PREFIX)
                .append(boundary)
                .append(LINE_BREAK)
                .append("Content-Disposition: form-data;name=\"file\";filename=\"" + fileName + "\"").append(LINE_BREAK)
                .append("Content-Type:image/png")
                .append(LINE_BREAK)
                .append(LINE_BREAK);
        // 将上面的字符串转换为二进制数据
        byte[] data1 = stringBuilder.toString().getBytes();

        // 读取文件数据
        byte[] data2 = readFile();

        // 构造 结束数据
        byte[] data3 = (LINE_BREAK + BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + LINE_BREAK).getBytes();

        // 定义最终数据
        byte[] finalData = new byte[data1.length + data2.length + data3.length];
        // 进行拼接操作
        System.arraycopy(data1, 0, finalData, 0, data1.length);
        // The file bytes go right after the preamble, then the closing delimiter, which adds a
        // trailing -- after the boundary.
        System.arraycopy(data2, 0, finalData, data1.length, data2.length);
        System.arraycopy(data3, 0, finalData, data1.length + data2.length, data3.length);
        // Logs the whole body, file bytes included, decoded as text.
        StoreLog.debugWithTag(TAG28, new String(finalData));
        return finalData;

    }

    private boolean saveCache(String data) {

        try {
            JSONObject json = new JSONObject(data);

            Message msg = Message.obtain(null, 74,json.getInt("status"),0);

            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG28, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 读取文件
     */
    public byte[] readFile() {
        File file = null;
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            file = new File(filePath);
            fis = new FileInputStream(file);
            // available() is taken as the file size, and the buffer is filled by a single read
            // call.
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAndLog(fis);
        }
        // Stays null if opening or reading throws, because the exception is only printed.
        return buffer;
    }
}
