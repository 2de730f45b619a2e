/*
 * Sends a storage's pending statistics to a server by HTTP POST on a background thread. upload
 * queues an UploadTask on one executor shared by every uploader, so uploads run one at a time in
 * submission order; the task reads storage.getDataKey and calls postData. postData encrypts the
 * text with EncryptManager and writes it as a gzip or plain body depending on
 * StatisticManager.getEncryptMode. Only HTTP 200 counts as success. The outcome reaches the caller
 * only through the UploadCallback, which is invoked on the executor thread.
 */
package app.statistic.io;

import android.util.Log;

import app.statistic.control.StatisticConfig;
import app.statistic.control.StatisticManager;

import com.taldatec.statistic.encrypt.EncryptManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import stats.FileUtils;

/**
 * 统计上传器：负责将统计数据上传到服务器
 */
public class StatUploader {

    // 网络超时设置
    public static final int CONNECT_TIMEOUT = 30000;        // 连接超时时间(毫秒)
    /**
     * Both timeouts are 30 s; because all uploads share a single executor thread, a slow server
     * also delays every upload queued behind it.
     */
    public static final int READ_TIMEOUT = 30000;           // 读取超时时间(毫秒)
    private static String tag = "Stat-" + StatUploader.class.getSimpleName();  // 日志标签
    private static final boolean debug = StatisticManager.isLocationEnabled();  // 调试模式标志
    // 单线程执行器，确保上传任务按顺序执行
    private static final Executor executor = Executors.newSingleThreadExecutor();

    // 缓冲区大小
    private static final int BUFFER_SIZE = 1024;

    /**
     * 上传回调接口：定义上传结果的回调方法
     */
    public interface UploadCallback {
        /**
         * All three callbacks are invoked on the upload thread, not the main thread, so
         * implementations have to move any UI work elsewhere themselves.
         */
        void onUploadSuccess(StatStorage storage);
        void onUploadFailure(StatStorage storage);
        void onUploadEmpty(StatStorage storage);
    }

    // 上传回调实例
    UploadCallback callback;

    public StatUploader(String tag, UploadCallback callback) {
        this.tag = "Stat-" + tag;
        this.callback = callback;
    }

    /**
     * 在后台线程上传数据到指定URL，结果通过callback回调
     *
     * @param urlStr 目标URL
     * @param s      要上传的存储对象
     */
    public void upload(String urlStr, StatStorage s) {
        // 提交上传任务到线程池
        executor.execute(new UploadTask(this, s, urlStr));
    }

    /**
     * 写入明文请求体
     */
    private void writePlainBody(HttpURLConnection urlc, byte[] data) throws IOException {
        // Copies the payload into the connection in BUFFER_SIZE chunks; for example, 2500 bytes go
        // out as 1024, 1024 and 452. Failures when closing are only printed, so an IOException
        // from the write itself is what reaches postData.
        DataOutputStream out = null;
        InputStream in = null;
        try {
            out = new DataOutputStream(urlc.getOutputStream());
            in = new ByteArrayInputStream(data);
            int len;
            byte[] buf = new byte[BUFFER_SIZE];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入GZIP压缩请求体
     */
    private void writeGzipBody(HttpURLConnection urlc, byte[] data) throws IOException {
        // finish() writes the gzip trailer; closing gz also closes the wrapped connection stream,
        // which is why out is not closed separately.
        DataOutputStream out = null;
        GZIPOutputStream gz = null;
        InputStream in = null;
        try {
            out = new DataOutputStream(urlc.getOutputStream());
            gz = new GZIPOutputStream(out);
            in = new ByteArrayInputStream(data);
            int len;
            byte[] buf = new byte[BUFFER_SIZE];
            while ((len = in.read(buf)) != -1) {
                gz.write(buf, 0, len);
            }
            gz.flush();
            gz.finish();
        } finally {
            if (gz != null) {
                try {
                    gz.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取服务器响应
     */
    private String readResponse(HttpURLConnection urlc) {
        // Any IOException, including one from getInputStream, yields null rather than an
        // exception, and postData uses the text only for a debug log.
        String result = null;
        InputStream in = null;
        DataInputStream dis = null;
        GZIPInputStream gzin = null;
        try {
            in = urlc.getInputStream();
            if (in != null) {
                String encoding = urlc.getHeaderField("Content-Encoding");
                // Uses contains rather than equals, so a value such as "x-gzip" also selects the
                // gzip reader.
                boolean gzip = encoding != null && encoding.contains("gzip");
                if (gzip) {
                    gzin = new GZIPInputStream(in);
                    result = FileUtils.readStreamToString(gzin);
                } else {
                    dis = new DataInputStream(in);
                    result = FileUtils.readStreamToString(dis);
                }
            }
        } catch (IOException e) {
            if (debug) {
                Log.w(tag, "download IOException", e);
            }
            return null;
        } finally {
            if (gzin != null) {
                try {
                    gzin.close();
                } catch (IOException e) {
                    if (debug) {
                        Log.w(tag, "download close IOException", e);
                    }
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    if (debug) {
                        Log.w(tag, "download close IOException", e);
                    }
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if (debug) {
                        Log.w(tag, "download close IOException", e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 打开HTTP连接
     */
    private HttpURLConnection openConnection(String urlStr) throws IOException {
        // Only http and https URLs produce an HttpURLConnection; any other scheme fails the cast
        // with ClassCastException, which postData catches and treats as a failure.
        URL url = new URL(urlStr);
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * 发送HTTP POST请求 上传数据
     *
     * @param url  请求URL
     * @param data 要发送的数据
     * @return 成功返回true，失败返回false
     */
    boolean postData(String url, String data) {
        // Any exception from encryption, connecting or writing is caught and makes the method
        // return false; the connection is disconnected in finally either way.
        HttpURLConnection urlc = null;
        boolean success = false;
        try {
            // 加密数据
            byte[] encryptData = EncryptManager.getInstance().encrypt(data);
            if (debug) {
                Log.d(tag, "postData url: " + url);
                Log.d(tag, "postData data: " + data);
                Log.d(tag, "postData encryptData: " + encryptData);
            }
            // 打开HTTP连接
            urlc = openConnection(url);
            // 配置连接参数
            urlc.setDoInput(true);
            urlc.setDoOutput(true);
            urlc.setUseCaches(false);
            urlc.setRequestMethod("POST");
            // Each value bounds a single connect or read wait, not the whole upload.
            urlc.setConnectTimeout(CONNECT_TIMEOUT);
            urlc.setReadTimeout(READ_TIMEOUT);
            urlc.setRequestProperty("Content-type", "text/html");
            urlc.setRequestProperty("Accept-Charset", "utf-8");
            urlc.setRequestProperty("contentType", "utf-8");

            // 根据加密模式选择不同的请求体写入方式
            int encryptMode = StatisticManager.getEncryptMode();
            // For example, AES with encryption enabled gives mode 4 and a gzip body; a mode such
            // as 2 or 3 falls to the default branch and is sent uncompressed.
            switch (encryptMode) {
                case StatisticConfig.TYPE_ONE:
                case StatisticConfig.TYPE_FOUR:
                case StatisticConfig.TYPE_FIVE:
                    writeGzipBody(urlc, encryptData);
                    break;
                case StatisticConfig.TYPE_NONE:
                default:
                    writePlainBody(urlc, encryptData);
                    break;
            }
            // 获取响应状态码
            final int status = urlc.getResponseCode();
            // 处理不同响应状态
            if (status == HttpURLConnection.HTTP_OK) {
                if (debug) {
                    Log.w(tag, "postData HTTP_OK");
                }
                // 读取响应内容
                String parseResult = readResponse(urlc);
                if (debug) {
                    Log.w(tag, "postData parseResult=" + parseResult);
                }
                // Success depends only on the status code: a 200 whose body cannot be read still
                // counts as success, while 201 or 204 count as failures.
                success = true;
            } else {
                if (debug) {
                    Log.w(tag, "postData response code: " + status);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.e(tag, "postData error: " + e.getMessage());
            }
        } finally {
            // 关闭连接
            if (urlc != null) {
                try {
                    urlc.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
